/*
 * Spawns animated particle entities drawn on the BEHIND layer. One builder holds seven component
 * types, and each Archetype builds it into its World once. Each create call makes one entity, then
 * sets position, animation, velocity, lifetime and layer through the mappers. Every step uses a
 * safe call, so a missing component skips only that step. Rotation is not in the archetype and is
 * attached only when a value is passed. A colour swap is copied in only when one is given.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import com.artemis.World
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.ColorSwap
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Owner
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Rotation
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.unigame.Resources

object Particle {

    val components: Array<Class<out Component>> = arrayOf(Anim::class.java,
                                     Owner::class.java,
                                     Position::class.java,
                                     Velocity::class.java,
                                     Image::class.java,
                                     Lifetime::class.java,
                                     ColorSwap::class.java)

    val builder = ArchetypeBuilder().add(*components)

    class Archetype(val world: World) {
        private val archetype = builder.build(world)

        fun create(x1: Float,
                   y1: Float,
                   vx: Float,
                   vy: Float,
                   anim: Animation<TextureRegion> = Resources.PARTICLE,
                   colorSwap: ColorSwap? = null,
                   lifetime: Float = 1f,
                   flashAtTime: Float = 1f,
                   rotation: Float? = null) {
            // For example, create(10f, 20f, 0f, 5f) gives a particle at (10, 20) with velocity (0,
            // 5), using Resources.PARTICLE, with lifetime and flashAtTime both 1.
            val particleId = world.create(archetype)
            world.getMapper(Position::class.java).getSafe(particleId, null)?.apply {
                x = x1
                y = y1
            }
            world.getMapper(Anim::class.java).getSafe(particleId, null)?.apply {
                animation = anim
            }
            world.getMapper(Velocity::class.java).getSafe(particleId, null)?.apply {
                x = vx
                y = vy
            }
            world.getMapper(Lifetime::class.java).getSafe(particleId, null)?.apply {
                this.lifetime = lifetime
                this.flashAtTime = flashAtTime
            }
            world.getMapper(Image::class.java).getSafe(particleId, null)?.apply {
                // Every particle gets the BEHIND layer; this is not a parameter.
                layer = Image.Layer.BEHIND
            }
            // The mapper's create adds a Rotation component to this one entity, so rotated and
            // unrotated particles share the same archetype.
            rotation?.apply {
                world.getMapper(Rotation::class.java).create(particleId).rotation = rotation
            }
            // When colorSwap is null, the ColorSwap component the archetype already gives the
            // entity is left untouched. Otherwise the entity keeps its own ColorSwap instance, and
            // copyFrom fills it from the argument.
            colorSwap?.apply {
                world.getMapper(ColorSwap::class.java).getSafe(particleId, null)
                        ?.copyFrom(colorSwap)
            }
        }
    }
}
