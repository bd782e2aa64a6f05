/*
 * Three systems that decide when entities leave or arrive. Lifetimes count down with the frame
 * time, health at or below zero deletes an entity, and spawners fire on a timer.
 */
package uk.me.fantastic.retro.systems

import com.artemis.Aspect
import com.artemis.ComponentMapper
import com.artemis.EntitySubscription
import com.artemis.systems.IteratingSystem
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Spawning
import uk.me.fantastic.retro.unigame.UniGame

/** Counts each Lifetime down and deletes its entity at zero. */
class LifetimeSystem : IteratingSystem(Aspect.all(Lifetime::class.java)) {
    lateinit var lifetimeMapper: ComponentMapper<Lifetime>

    override fun process(entityId: Int) {
        val lifetime = lifetimeMapper[entityId]
        lifetime.lifetime -= world.delta
        // Exactly zero counts as expired; a fuse of 2.5 at 60 frames per second runs out after
        // about 150 frames.
        if (lifetime.lifetime <= 0f) world.delete(entityId)
    }
}

/** Deletes what has no Health left. */
class HealthSystem : IteratingSystem(Aspect.all(Health::class.java)) {
    lateinit var healthMapper: ComponentMapper<Health>

    override fun process(entityId: Int) {
        if (healthMapper[entityId].health <= 0f) world.delete(entityId)
    }
}

/**
 * Runs each Spawning factory every spawnInterval seconds: at the spawner's Position, or, for a
 * spawner with none, at a random floor cell that nothing solid stands on.
 */
class SpawnSystem(val game: UniGame) : IteratingSystem(Aspect.all(Spawning::class.java)) {
    lateinit var spawningMapper: ComponentMapper<Spawning>
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var solids: EntitySubscription

    override fun initialize() {
        solids = world.aspectSubscriptionManager.get(Aspect.all(Position::class.java, CollisionBox::class.java))
    }

    override fun process(entityId: Int) {
        val spawning = spawningMapper[entityId]
        spawning.timer += world.delta
        if (spawning.timer < spawning.spawnInterval) return
        // Subtracting the interval instead of resetting keeps the leftover time: with interval 2,
        // timer 2.3 leaves 0.3, so the next spawn comes 1.7 seconds later. There is only one spawn
        // per frame even if several intervals have passed.
        spawning.timer -= spawning.spawnInterval
        val position = positionMapper.getSafe(entityId, null)
        if (position != null) {
            spawning.factory.build(position.x, position.y)
            return
        }
        val free = game.background.floorCells.filter { cell ->
            (0 until solids.entities.size()).none { positionMapper[solids.entities[it]].distanceTo(cell) < 16f }
        }
        free.randomOrNull()?.let { (x, y) -> spawning.factory.build(x, y) }
    }
}
