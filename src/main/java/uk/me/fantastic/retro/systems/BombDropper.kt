/*
 * While a bomber's fire is held, each frame this system tries to drop one bomb, built from a fixed
 * archetype and snapped to the nearest tile. Nothing happens outside the PLAY state, or while fire
 * is still held from before the bomber entered. It also stops when the bomber's own bombs already
 * number maxBombs, or when a bomb lies within one unit of the spot. The bomb gets the bomber's
 * range, a fixed damage and fuse, and the bomb animation on the BEHIND layer.
 */
package uk.me.fantastic.retro.systems

import com.artemis.Archetype
import com.artemis.ArchetypeBuilder
import com.artemis.Aspect
import com.artemis.ComponentMapper
import com.artemis.EntitySubscription
import com.artemis.systems.IteratingSystem
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.Bomber
import uk.me.fantastic.retro.components.ExplodesOnDeath
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.InputSource
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Owner
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.Resources

/**
 * A Bomber whose device fires drops a bomb on its tile, unless one lies there or it already has
 * maxBombs out. The bomb explodes through Exploder when its fuse (Lifetime) runs out.
 */
class BombDropper(val session: GameSession) : IteratingSystem(
        Aspect.all(Bomber::class.java, InputSource::class.java, Position::class.java)) {
    lateinit var bomberMapper: ComponentMapper<Bomber>
    lateinit var inputSourceMapper: ComponentMapper<InputSource>
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var ownerMapper: ComponentMapper<Owner>
    lateinit var explodeMapper: ComponentMapper<ExplodesOnDeath>
    lateinit var lifetimeMapper: ComponentMapper<Lifetime>
    lateinit var animMapper: ComponentMapper<Anim>
    lateinit var imageMapper: ComponentMapper<Image>
    lateinit var bombs: EntitySubscription
    lateinit var bombArchetype: Archetype
    /** Bombers whose fire has been held since they came into play; they must let go first. */
    private val waiting = HashSet<Int>()

    override fun initialize() {
        bombs = world.aspectSubscriptionManager.get(Aspect.all(ExplodesOnDeath::class.java, Owner::class.java, Position::class.java))
        bombArchetype = ArchetypeBuilder().add(Position::class.java, Owner::class.java, ExplodesOnDeath::class.java,
                Lifetime::class.java, Anim::class.java, Image::class.java).build(world)
    }

    override fun inserted(entityId: Int) {
        waiting.add(entityId)
    }

    override fun process(entityId: Int) {
        if (session.state != GameSession.GameState.PLAY) return
        // A missing device counts as not firing. Letting go clears the wait, so the next hold can
        // drop bombs.
        if (inputSourceMapper[entityId].input?.fire != true) {
            waiting.remove(entityId)
            return
        }
        if (entityId in waiting) return
        val bomber = bomberMapper[entityId]
        val spot = Position(positionMapper[entityId].x, positionMapper[entityId].y).apply { moveToNearestTile() }
        val out = (0 until bombs.entities.size()).map { bombs.entities[it] }
        // Bombs are counted by owner across the whole world. With maxBombs 1 and one bomb out, 1
        // >= 1, so no bomb drops until the first one is deleted.
        if (out.count { ownerMapper[it].entity == entityId } >= bomber.maxBombs) return
        // This keeps two bombs off one tile, including when a bomber holds fire and stands still.
        if (out.any { positionMapper[it].distanceTo(spot) < 1f }) return

        // The archetype already gives the bomb every component, so the mappers below only fill in
        // values.
        val bomb = world.create(bombArchetype)
        positionMapper[bomb].apply { x = spot.x; y = spot.y }
        ownerMapper[bomb].entity = entityId
        explodeMapper[bomb].apply {
            gridRange = bomber.gridrange
            explosiveDamage = BOMB_DAMAGE
        }
        lifetimeMapper[bomb].lifetime = FUSE
        animMapper[bomb].animation = Resources.BOMB
        imageMapper[bomb].layer = Image.Layer.BEHIND
    }

    companion object {
        const val FUSE = 2.5f
        const val BOMB_DAMAGE = 100f
    }
}
