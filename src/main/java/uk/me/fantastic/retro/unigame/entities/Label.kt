/*
 * Creates short-lived text entities that have a position and a velocity. One shared builder holds
 * the four component types. Each Archetype instance builds it into its own World once, when
 * constructed. create then makes an entity from that archetype and fills in every component
 * through the world's mappers. Components can only be set after world.create, because the entity
 * id comes from that call.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import com.artemis.World
import com.badlogic.gdx.graphics.Color
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Text
import uk.me.fantastic.retro.components.Velocity

object Label {

    private val components: Array<Class<out Component>> = arrayOf(Text::class.java,
                             Lifetime::class.java,
                             Position::class.java,
                             Velocity::class.java)
    private val builder = ArchetypeBuilder().add(*components)

    class Archetype(val world: World) {
        // Built once per Archetype instance, so repeated create calls reuse the same
        // world-specific archetype instead of rebuilding it.
        val archetype = Label.builder.build(world)

        /*
        * Create a text label as an entity. A label has:
        *
        * -  the given lifetime
        * -  zero velocity unless passed values
        * */
        fun create(t: String, l: Float, x: Float, y: Float, color: Color, vx: Float = 0f, vy: Float = 0f) {
            // The entity exists from this point even if the setup below is skipped.
            val labelId = world.create(archetype)

            val text = world.getMapper(Text::class.java).getSafe(labelId, null)
            val lifetime = world.getMapper(Lifetime::class.java).getSafe(labelId, null)
            val position = world.getMapper(Position::class.java).getSafe(labelId, null)
            val velocity = world.getMapper(Velocity::class.java).getSafe(labelId, null)

            // getSafe returns its null fallback for a missing component. If any one of the four is
            // absent, none of them are set and the entity is left as created.
            if (text != null && lifetime != null && position != null && velocity != null) {
                text.text = t
                text.color = color

                lifetime.lifetime = l

                position.x = x
                position.y = y

                velocity.x = vx
                velocity.y = vy
            }
        }
    }
}
