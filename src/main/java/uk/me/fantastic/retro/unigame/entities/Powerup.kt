/*
 * Builds powerup entities that have a collision box, health, an animation and a timed lifetime.
 * The component list is public but the builder is private, so the builder is reached only through
 * Archetype. Archetype builds the archetype into its World once. Its create sets position,
 * lifetime, health and animation, then returns the new entity id. IsPowerup, Image and
 * CollisionBox are part of the archetype but are not configured here.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import com.artemis.World
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.IsPowerup
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position

/*
* A Powerup is a box that appears that will provide the player with
* some kind of bonus.
* */
object Powerup {

    val components: Array<Class<out Component>> = arrayOf(IsPowerup::class.java,
                                     Anim::class.java,
                                     Position::class.java,
                                     Image::class.java,
                                     Lifetime::class.java,
                                     CollisionBox::class.java,
                                     Health::class.java)

    private val builder = ArchetypeBuilder().add(*components)


    class Archetype(val world: World) {
        private val archetype = Powerup.builder.build(world)

        // lifetime has a default but health and anim after it do not, so a caller who omits
        // lifetime must pass health and anim by name. For example, create(5f, 8f, health = 3f,
        // anim = a) gives a lifetime of 20.
        fun create(x: Float,
                   y: Float,
                   lifetime: Float = 20f,
                   health: Float,
                   anim: Animation<TextureRegion>): Int {
            val powerupId = world.create(archetype)
            world.getMapper(Position::class.java).getSafe(powerupId, null)?.apply {
                this.x = x
                this.y = y
            }
            world.getMapper(Lifetime::class.java).getSafe(powerupId, null)?.apply {
                this.lifetime = lifetime
            }
            world.getMapper(Health::class.java).getSafe(powerupId, null)?.apply {
                this.health = health
            }
            world.getMapper(Anim::class.java).getSafe(powerupId, null)?.apply {
                animation = anim
            }

            // Returning the id lets the caller attach further components or refer to this powerup
            // later.
            return powerupId
        }
    }
}
