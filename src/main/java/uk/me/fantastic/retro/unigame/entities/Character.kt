/*
 * Builds player-controlled character entities. An archetype holds the components every character
 * has, and create fills them from the player and from tuning values. A Gun is added only for
 * characters that can shoot. InputSource with NewtonianEngine lets EngineSystem steer a character
 * from its player's stick, and InputSource alone makes MovementSystem stop it at crates. The
 * ColorSwap targets let one set of character art show each player's two colours.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import com.artemis.World
import com.badlogic.gdx.graphics.Color
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.ColorSwap
import uk.me.fantastic.retro.components.Gun
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.InputSource
import uk.me.fantastic.retro.components.NewtonianEngine
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.utils.AnimSet

/*
* A Character is a player's body in the game, driven by the player's input device.
* */
object Character {
    /** The colours in character art that are swapped for the player's own. */
    val TARGET_COLOR: Color = Color.valueOf("ff00ff")
    /**
     * Swapped for the player's color2, while TARGET_COLOR is swapped for color.
     */
    val TARGET_COLOR2: Color = Color.valueOf("00ffff")

    private val components: Array<Class<out Component>> = arrayOf(Position::class.java,
                                     Velocity::class.java,
                                     CollisionBox::class.java,
                                     Health::class.java,
                                     HasPlayer::class.java,
                                     InputSource::class.java,
                                     NewtonianEngine::class.java,
                                     Anim::class.java,
                                     Image::class.java,
                                     ColorSwap::class.java)
    /**
     * Shared by all worlds; each Archetype builds it into its own world.
     */
    private val builder = ArchetypeBuilder().add(*components)

    class Archetype(val world: World) {
        // Built once per Archetype instance, so one instance serves every create in its world.
        private val archetype = builder.build(world)

        /** Creates the character and returns its id; it gets a Gun only when fireRate is above zero. */
        fun create(health: Float, x: Float, y: Float, bulletSpeed: Float, knockback: Float, fireRate: Float,
                   player: Player, trigger: Boolean, explosions: Int, bounce: Float, bulletAntiFriction: Float,
                   bulletInheritMomentum: Boolean, maxSpeed: Float, acceleration: Float, anims: AnimSet): Int {
            // Every archetype component exists from here on with default values; the lines below
            // only set fields.
            val id = world.create(archetype)
            world.getMapper(Health::class.java)[id].health = health
            world.getMapper(Position::class.java)[id].apply { this.x = x; this.y = y }
            world.getMapper(HasPlayer::class.java)[id].player = player
            // The character reads the player's own input object, so it follows that device.
            world.getMapper(InputSource::class.java)[id].input = player.input
            world.getMapper(NewtonianEngine::class.java)[id].apply {
                this.maxSpeed = maxSpeed
                this.acceleration = acceleration
            }
            world.getMapper(Anim::class.java)[id].apply {
                animSet = anims
                // Starts on the set's default animation.
                animation = anims.default
            }
            world.getMapper(ColorSwap::class.java)[id].apply {
                targetColor1 = TARGET_COLOR
                targetColor2 = TARGET_COLOR2
                replacementColor1 = player.color
                replacementColor2 = player.color2
            }
            // The Gun is added through an edit after creation, so characters with a fireRate of
            // zero or less stay out of any aspect that requires Gun.
            if (fireRate > 0f) {
                world.edit(id).create(Gun::class.java).apply {
                    rate = fireRate
                    this.bulletSpeed = bulletSpeed
                    knockBack = knockback
                    hasTrigger = trigger
                    explosionSize = explosions
                    bulletBounciness = bounce
                    bulletAntifriction = bulletAntiFriction
                    hasMomentum = bulletInheritMomentum
                }
            }
            // The id can be used for mapper lookups straight away.
            return id
        }
    }
}
