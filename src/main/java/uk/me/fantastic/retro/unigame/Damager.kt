/*
 * Subtracts damage from an entity's Health and adds it to the healthLost total of the player
 * behind it, if any. Explosive damage takes its amount from the exploding entity's
 * ExplodesOnDeath.
 */
package uk.me.fantastic.retro.unigame

import com.artemis.World
import uk.me.fantastic.retro.components.ExplodesOnDeath
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Health

/** Takes damage off an entity's Health and counts it against its player. */
class Damager(val game: UniGame, val world: World) {
    private val healthMapper = world.getMapper(Health::class.java)
    private val playerMapper = world.getMapper(HasPlayer::class.java)
    private val explodeMapper = world.getMapper(ExplodesOnDeath::class.java)

    fun doExplosiveDamage(victim: Int, exploder: Int) = doDamage(victim, explodeMapper[exploder].explosiveDamage)

    fun doDamage(victim: Int, damage: Float) {
        // A victim without Health takes no damage and nothing is counted.
        val health = healthMapper.getSafe(victim, null) ?: return
        health.health -= damage
        playerMapper.getSafe(victim, null)?.player?.let { it.healthLost += damage }
    }
}
