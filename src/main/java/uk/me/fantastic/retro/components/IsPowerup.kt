/*
 * Artemis component describing a powerup's bonuses; doPowerup adds them to a character entity's
 * Health, player, Bomber, NewtonianEngine and Gun components where present.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import com.artemis.World
import uk.me.fantastic.retro.games.Player

class IsPowerup : Component() {
    var health: Float = 0f
    var gridrange: Int = 0
    var maxbombs: Float = 0f
    var speed: Float = 0f
    var acceleration: Float = 0f
    var gunrate: Float = 0f
    var gunspeed: Float = 0f
    var gunmultiplier: Int = 0
    var gunspreadFactor: Float = 1f
    var powerupApplied = false
    var name: String = "powerup"

    /**
     * Returns false, changing nothing, if the entity lacks Health or HasPlayer or its health is
     * zero or below; otherwise applies the bonuses and returns powerupApplied.
     */
    fun doPowerup(characterEntity: Int, world: World): Boolean {
        val myHealth = world.getMapper(Health::class.java).getSafe(characterEntity, null) ?: return false
        if (myHealth.health <= 0f) {
            return false
        }
        val myPlayer = world.getMapper(HasPlayer::class.java).getSafe(characterEntity, null)
                ?: return false
        myHealth.health += health
        myPlayer.player?.apply {
            // Example: health 10 raises Health by 10 and lowers the player's healthLost by 10.
            healthLost -= this@IsPowerup.health
            powerupApplied = true
        }

        world.getMapper(Bomber::class.java).getSafe(characterEntity, null)?.apply {
            gridrange += this@IsPowerup.gridrange
            maxBombs += maxbombs
            powerupApplied = true
        }

        world.getMapper(NewtonianEngine::class.java).getSafe(characterEntity, null)?.apply {
            acceleration += this@IsPowerup.acceleration
            maxSpeed += this@IsPowerup.speed
            powerupApplied = true
        }

        world.getMapper(Gun::class.java).getSafe(characterEntity, null)?.apply {
            rate += this@IsPowerup.gunrate
            bulletSpeed += this@IsPowerup.gunspeed
            // The powerup's gridrange feeds both the Bomber's gridrange and the Gun's
            // explosionSize.
            explosionSize += this@IsPowerup.gridrange
            multiplier += gunmultiplier
            // Spread is scaled, not added: 0.3 with factor 0.5 becomes 0.15, and the default 1
            // leaves it unchanged.
            spread *= gunspreadFactor
            powerupApplied = true
        }

        return powerupApplied
    }
}
