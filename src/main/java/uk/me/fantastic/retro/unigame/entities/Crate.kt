/*
 * Defines crate entities through their components, an aspect that matches them, and an archetype
 * whose create sets position, animation, one point of health and a one-tile box. The aspect leaves
 * out anything with Velocity or IsPowerup. Entities that share these components but move, or are
 * powerups, are therefore not crates to MovementSystem's blocking check or to UniGame's drop
 * listener.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Aspect
import com.artemis.Component
import com.artemis.World
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.IsPowerup
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Velocity

/*
* A Crate blocks walkers until a blast or a bullet breaks it.
* */
object Crate {

    val components: Array<Class<out Component>> = arrayOf(Anim::class.java,
                                     Position::class.java,
                                     Image::class.java,
                                     CollisionBox::class.java,
                                     Health::class.java)
    /**
     * Private, so other code makes crates through Archetype.
     */
    private val builder = ArchetypeBuilder().add(*components)

    /** Crates: what has their components but neither moves nor is a powerup. */
    val aspect: Aspect.Builder = Aspect.all(*components).exclude(Velocity::class.java, IsPowerup::class.java)

    class Archetype(val world: World) {
        private val archetype = builder.build(world)

        fun create(x: Float, y: Float, anim: Animation<TextureRegion>): Int {
            val crateId = world.create(archetype)
            world.getMapper(Position::class.java)[crateId].apply { this.x = x; this.y = y }
            world.getMapper(Anim::class.java)[crateId].animation = anim
            world.getMapper(Health::class.java)[crateId].health = 1f
            // One tile square; UniGame may resize the box after create.
            world.getMapper(CollisionBox::class.java)[crateId].rect.setSize(16f)
            return crateId
        }
    }
}
