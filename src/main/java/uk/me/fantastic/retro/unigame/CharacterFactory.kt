/*
 * Creates a player character at a random spawn point, using stats fixed in the constructor, and
 * adds a name label at the same spot.
 */
package uk.me.fantastic.retro.unigame

import uk.me.fantastic.retro.components.AnyDirectionEngine
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.input.InputDevice
import uk.me.fantastic.retro.unigame.entities.Label
import uk.me.fantastic.retro.utils.AnimSet

open class CharacterFactory(val health: Float, val bulletSpeed: Float, val knockBack: Float, val rate: Float,
                            val maxSpeed: Float, val acceleration: Float, val trigger: Boolean = false, val anims: AnimSet,
                            val bulletExplosions: Int = 0, val bulletBounce: Float = 0f, val bulletAntifriction: Float = 1f,
                            val bulletMomentum: Boolean = true)
    : AbstractCharacterFactory() {

    override fun createCharacter(player: Player): Int {
        // Depends on initialize having set the level, world and player subscription.
        val (x, y) = randomSpawnPoint()
        val i = characterArchtype.create(
                health = health,
                x = x,
                y = y,
                bulletSpeed = bulletSpeed,
                knockback = knockBack,
                fireRate = rate,
                player = player,
                trigger = trigger,
                explosions = bulletExplosions,
                bounce = bulletBounce,
                bulletAntiFriction = bulletAntifriction,
                bulletInheritMomentum = bulletMomentum,
                maxSpeed = maxSpeed,
                acceleration = acceleration,
                anims = anims)


        // Each character gets an AnyDirectionEngine here, so subclasses can adjust it after
        // calling super.
        world.getMapper(AnyDirectionEngine::class.java).create(i)

        // The player's starting health is set to match the factory's health value.
        player.startingHealth = health
        // The label is its own entity showing the player's name in color2, placed at the
        // character's spawn coordinates.
        labelArchetype.create(t = player.name,
                l = 1.5f,
                x = x,
                y = y,
                color = player.color2)
        return i
    }


    internal fun createBot(vi: InputDevice): Int {
        return -1
    }

}
