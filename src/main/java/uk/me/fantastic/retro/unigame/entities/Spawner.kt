/*
 * Creates spawner entities with both a Spawning component and a Position. Each Archetype builds
 * the two-component archetype into its World once. create makes one entity, then fills in its
 * factory, interval and coordinates.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import com.artemis.World
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Spawning
import uk.me.fantastic.retro.unigame.BasicFactory

/*
* a Spawner is an entity that has a location, where its factory spawns entities at an interval
* */
object Spawner {

    private val components: Array<Class<out Component>> = arrayOf(Spawning::class.java,
                                     Position::class.java)
    private val builder = ArchetypeBuilder().add(*components)

    class Archetype(val world: World) {
        val archetype = builder.build(world)

        fun create(x: Float, y: Float, f: BasicFactory, interval: Float) {
            val spawnerId = world.create(archetype)
            val spawning = world.getMapper(Spawning::class.java).getSafe(spawnerId, null)
            val position = world.getMapper(Position::class.java).getSafe(spawnerId, null)
            // Both components are set together or not at all. For example, create(4f, 6f, f, 2f)
            // stores factory f with interval 2 at (4, 6) only when both mappers return a
            // component.
            if (spawning != null && position != null) {
                spawning.factory = f
                spawning.spawnInterval = interval

                position.x = x
                position.y = y
            }
        }
    }
}
