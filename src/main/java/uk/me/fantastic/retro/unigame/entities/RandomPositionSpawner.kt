/*
 * Creates spawner entities that hold only a Spawning component, with a factory and an interval but
 * no Position. The Archetype builds the single-component archetype into its World once. create
 * makes the entity, logs its id when the DEBUG preference is on, and stores the factory and
 * interval on it.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import com.artemis.World
import uk.me.fantastic.retro.App
import uk.me.fantastic.retro.Prefs
import uk.me.fantastic.retro.components.Spawning
import uk.me.fantastic.retro.unigame.BasicFactory

/*
* The RandomPositionSpawner is a spawner with no position of its own; it runs
* its factory at the given interval.
* */
object RandomPositionSpawner {

    private val components: Array<Class<out Component>> = arrayOf(Spawning::class.java)

    private val builder = ArchetypeBuilder().add(*components)

    class Archetype(val world: World) {
        val archetype = builder.build(world)

        fun create(f: BasicFactory, interval: Float) {
            val spawnerId = world.create(archetype)
            val msg = "random position crate created $spawnerId"
            if (Prefs.BinPref.DEBUG.isEnabled()) App.app.logger.log(msg)
            // If the Spawning component is missing, the safe call skips both assignments and the
            // second debug log, leaving an entity with no factory.
            world.getMapper(Spawning::class.java).getSafe(spawnerId, null)?.apply {
                factory = f
                spawnInterval = interval
                if (Prefs.BinPref.DEBUG.isEnabled())
                    App.app.logger.log("    random position crate created $spawnerId has internval $interval")
            }
        }

    }
}
