/*
 * Turns stick input into velocity and velocity into movement for entities in the artemis world.
 * EngineSystem pulls each input-driven entity's Velocity towards its stick direction times
 * maxSpeed, changing it by at most acceleration times delta per axis. MovementSystem then applies
 * friction and moves the entity by its Velocity, one axis at a time. A step that lands in a
 * blocking tile, or in a crate for input-driven entities, is undone. The blocked axis then
 * reverses, scaled by bounciness, and may nudge the entity sideways into an open lane. bounds and
 * firstOverlap supply the box-overlap test that the crate check uses.
 */
package uk.me.fantastic.retro.systems

import com.artemis.Aspect
import com.artemis.ComponentMapper
import com.artemis.EntitySubscription
import com.artemis.systems.IteratingSystem
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Rectangle
import uk.me.fantastic.retro.components.AnyDirectionEngine
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.InputSource
import uk.me.fantastic.retro.components.MinVelocity
import uk.me.fantastic.retro.components.NewtonianEngine
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.unigame.Level
import uk.me.fantastic.retro.unigame.UniGame
import uk.me.fantastic.retro.unigame.entities.Crate
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sign

/** The area an entity's CollisionBox covers, centred on its Position. */
fun bounds(position: Position, box: CollisionBox): Rectangle = Rectangle(box.rect).setCenter(position.x, position.y)

/** Returns the first entity of these entities, other than [except], whose box overlaps [entityId]'s. */
fun EntitySubscription.firstOverlap(entityId: Int, except: Int, positions: ComponentMapper<Position>,
                                    boxes: ComponentMapper<CollisionBox>): Int? {
    // Linear scan in bag order in which the first overlapping id wins and null means none; except
    // lets a caller skip one more id, and -1 skips none because no entity id is negative.
    val area = bounds(positions[entityId], boxes[entityId])
    for (i in 0 until entities.size()) {
        val other = entities[i]
        // libGDX overlaps is strict, so boxes that only touch along an edge do not count, and a
        // walker flush against a crate is not blocked by it.
        if (other != entityId && other != except && bounds(positions[other], boxes[other]).overlaps(area)) return other
    }
    return null
}

/** Speeds input-driven entities towards where their left stick points, at their engine's acceleration. */
class EngineSystem : IteratingSystem(Aspect.all(InputSource::class.java, NewtonianEngine::class.java, Velocity::class.java)) {
    /**
     * Artemis fills these mapper fields in when the system is added to the world.
     */
    lateinit var inputSourceMapper: ComponentMapper<InputSource>
    lateinit var engineMapper: ComponentMapper<NewtonianEngine>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var anyDirectionMapper: ComponentMapper<AnyDirectionEngine>

    override fun process(entityId: Int) {
        // A missing input device or left stick reads as a centred stick, so the entity brakes
        // towards rest.
        var (x, y) = inputSourceMapper[entityId].input?.leftStick?.xy() ?: (0f to 0f)
        // Stick y is positive downwards, the world's upwards.
        y = -y
        // AnyDirectionEngine is optional. With fourDirectionsOnly the weaker axis is dropped and a
        // tie keeps x, so (0.6, -0.8) becomes (0, -0.8).
        if (anyDirectionMapper.getSafe(entityId, null)?.fourDirectionsOnly == true) {
            if (abs(x) >= abs(y)) y = 0f else x = 0f
        }
        val engine = engineMapper[entityId]
        val velocity = velocityMapper[entityId]
        // The largest change either velocity component may make this frame.
        val step = engine.acceleration * world.delta
        // Clamping the target into [v - step, v + step] moves the velocity towards it by at most
        // step. For example, v.x 0, stick 1 with maxSpeed 60, acceleration 300 and delta 0.1 give
        // step 30, so v.x becomes 30.
        velocity.x = MathUtils.clamp(x * engine.maxSpeed, velocity.x - step, velocity.x + step)
        velocity.y = MathUtils.clamp(y * engine.maxSpeed, velocity.y - step, velocity.y + step)
    }
}

/**
 * Moves entities by their Velocity. Those with a CollisionBox slow by its antifriction (per 60th of
 * a second, not below MinVelocity), stop or bounce at tiles that block what its bgTest asks, and
 * input-driven walkers stop at crates too and slip round corners by their cornerSlip.
 */
class MovementSystem(val game: UniGame) : IteratingSystem(Aspect.all(Position::class.java, Velocity::class.java)) {
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var boxMapper: ComponentMapper<CollisionBox>
    lateinit var minVelocityMapper: ComponentMapper<MinVelocity>
    lateinit var inputSourceMapper: ComponentMapper<InputSource>
    lateinit var anyDirectionMapper: ComponentMapper<AnyDirectionEngine>
    /**
     * Crates that block input-driven walkers in blocked; it is looked up in initialize, once the
     * system has a world.
     */
    lateinit var crates: EntitySubscription

    override fun initialize() {
        crates = world.aspectSubscriptionManager.get(Crate.aspect)
    }

    override fun process(entityId: Int) {
        val position = positionMapper[entityId]
        val velocity = velocityMapper[entityId]
        val dt = world.delta
        val box = boxMapper.getSafe(entityId, null)
        // Without a CollisionBox the entity moves freely, with no friction and no walls.
        if (box == null) {
            position.x += velocity.x * dt
            position.y += velocity.y * dt
            return
        }
        // Raising antifriction to the frame length in 60ths keeps slowing independent of frame
        // rate: 0.9 at delta 1/30 gives 0.81, the same as two 60th-second steps.
        val friction = box.antifriction.pow(dt * 60f)
        val minVelocity = minVelocityMapper.getSafe(entityId, null) ?: MinVelocity()
        // Friction cannot take a speed below the minimum, but a speed already under it is kept.
        // With friction 0.5 and minimum 8, |v| 10 gives max(5, min(10, 8)) = 8, and |v| 6 stays 6;
        // sign keeps the direction and zero stays zero.
        velocity.x = velocity.x.sign * max(abs(velocity.x) * friction, min(abs(velocity.x), minVelocity.x))
        velocity.y = velocity.y.sign * max(abs(velocity.y) * friction, min(abs(velocity.y), minVelocity.y))

        // Each axis is tried separately, x first, so a block on one axis still lets the entity
        // slide along the other; y starts from the position after the x move.
        if (!tryMove(entityId, position, box, velocity.x * dt, 0f)) {
            slip(entityId, position, box, velocity.x, alongX = true)
            // Bounciness 0 stops the axis, and 1 reverses it at full speed.
            velocity.x = -velocity.x * box.bounciness
        }
        if (!tryMove(entityId, position, box, 0f, velocity.y * dt)) {
            slip(entityId, position, box, velocity.y, alongX = false)
            velocity.y = -velocity.y * box.bounciness
        }
    }

    /**
     * Keeps the move only if the new spot is not blocked and otherwise restores the position, so a
     * step too long to end at the wall is refused whole, not shortened.
     */
    private fun tryMove(entityId: Int, position: Position, box: CollisionBox, dx: Float, dy: Float): Boolean {
        position.x += dx
        position.y += dy
        if (!blocked(entityId, position, box)) return true
        position.x -= dx
        position.y -= dy
        return false
    }

    private fun blocked(entityId: Int, position: Position, box: CollisionBox): Boolean {
        val r = bounds(position, box)
        // Corners are sampled just inside the box, so an edge lying exactly on a tile border does
        // not count as being in the next tile.
        val e = 0.01f
        val level = game.background
        if (level.collide(r.x + e, r.y + e, box.bgTest) || level.collide(r.x + r.width - e, r.y + e, box.bgTest) ||
                level.collide(r.x + e, r.y + r.height - e, box.bgTest) ||
                level.collide(r.x + r.width - e, r.y + r.height - e, box.bgTest)) return true
        // Only entities with InputSource are stopped by crates; the rest pass through them.
        if (!inputSourceMapper.has(entityId)) return false
        return crates.firstOverlap(entityId, -1, positionMapper, boxMapper) != null
    }

    /** Blocked along one axis, edges along the other towards the centre of the lane ahead, if that lane is open. */
    private fun slip(entityId: Int, position: Position, box: CollisionBox, speed: Float, alongX: Boolean) {
        // No AnyDirectionEngine, or a cornerSlip of zero or less, means no slipping.
        val cornerSlip = anyDirectionMapper.getSafe(entityId, null)?.cornerSlip ?: 0f
        if (cornerSlip <= 0f || speed == 0f) return
        val along = if (alongX) position.x else position.y
        val across = if (alongX) position.y else position.x
        // ahead is the centre of the next tile in the direction of travel, and lane is the centre
        // of the row or column the entity is in. For example, moving +x at (20, 30) gives ahead 24
        // + 16 = 40 and lane 24.
        val ahead = centre(along) + speed.sign * Level.TILE
        val lane = centre(across)
        val open = if (alongX) !game.background.collide(ahead, lane, box.bgTest) else !game.background.collide(lane, ahead, box.bgTest)
        if (!open) return
        // The sideways shift is capped at cornerSlip times delta, so the entity reaches the lane
        // centre over several frames; d is 0 once it is centred.
        val d = MathUtils.clamp(lane - across, -cornerSlip * world.delta, cornerSlip * world.delta)
        // The shift goes through tryMove, so a slip into a wall or crate is refused.
        if (alongX) tryMove(entityId, position, box, 0f, d) else tryMove(entityId, position, box, d, 0f)
    }

    /**
     * Centre of the tile containing v. toInt truncates towards zero, so -5 maps to 8, the same as
     * the tile at 0.
     */
    private fun centre(v: Float) = (v / Level.TILE).toInt() * Level.TILE + Level.TILE / 2f
}
