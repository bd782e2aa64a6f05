/*
 * Turns the death of exploding entities into blasts. When an entity with ExplodesOnDeath and
 * Position leaves its subscription, removed calls doExplode. doExplode spawns short-lived
 * explosion effect entities, damages overlapping Health entities through Damager, plays a sound
 * and spreads the blast along a grid of 16-unit steps until each line meets a blocked tile or a
 * victim. initialize must run before any removal, because it builds the archetype, the Damager and
 * the victim subscription that later calls rely on.
 */
package uk.me.fantastic.retro.systems

import com.artemis.Archetype
import com.artemis.Aspect
import com.artemis.BaseSystem
import com.artemis.ComponentMapper
import com.artemis.EntitySubscription
import com.artemis.EntitySubscription.SubscriptionListener
import com.artemis.MultiRenderSystem
import com.artemis.utils.IntBag
import com.badlogic.gdx.math.Rectangle
import uk.me.fantastic.retro.App
import uk.me.fantastic.retro.Prefs
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.ExplodesOnDeath
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.unigame.Damager
import uk.me.fantastic.retro.unigame.Level
import uk.me.fantastic.retro.unigame.Resources
import uk.me.fantastic.retro.unigame.UniGame
import uk.me.fantastic.retro.unigame.entities.Explosion

class Exploder(val game: UniGame) : BaseSystem(), SubscriptionListener {
    lateinit var renderSystem: MultiRenderSystem
    lateinit var explosionArchetype: Archetype
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var lifetimeMapper: ComponentMapper<Lifetime>
    lateinit var explodeMapper: ComponentMapper<ExplodesOnDeath>
    lateinit var animMapper: ComponentMapper<Anim>
    lateinit var damager: Damager

    /**
     * Candidate targets are entities that have a collision box, a position and health.
     */
    lateinit var victims: EntitySubscription

    override fun initialize() {
        val subscription = world.aspectSubscriptionManager.get(
                Aspect.all(ExplodesOnDeath::class.java, Position::class.java))
        subscription.addSubscriptionListener(this);
        explosionArchetype = Explosion.builder.build(world)
        damager = Damager(game, world)
        victims = world.aspectSubscriptionManager.get(
                Aspect.all(CollisionBox::class.java, Position::class.java, Health::class.java))
    }

    /**
     * This does nothing, but the listener interface needs it; explosions happen only on removal.
     */
    override fun inserted(entities: IntBag) {


    }

    // Entities that explode on death blow up when they leave the subscription
    override fun removed(entities: IntBag) {
        (0 until entities.size()).map { entities.get(it) }.forEach { doExplode(it) }
    }

    /**
     * This is empty because all the work happens in the subscription callbacks, not in the
     * per-frame update.
     */
    override fun processSystem() {

    }

    /**
     * The centre cell is always hit. With a gridRange of 0 nothing else happens, not even the
     * screen shake. For example, with gridRange 3 and diagonals on, the four straight lines reach
     * up to 48 units out and the four diagonal lines reach 2 cells each.
     */
    fun doExplode(entity: Int) {
        val pos = positionMapper.get(entity)
        createExplosionEffect(pos.x, pos.y)
        spriteCollison(pos.x, pos.y, entity);
        val e = explodeMapper.get(entity)
        Resources.BOOM.play(Prefs.NumPref.FX_VOLUME.asVolume())

        if (e.gridRange > 0) {
            renderSystem.shake += 3f;
            doHitsInALine(entity, pos.x, pos.y, 16f, 0f, e.gridRange)
            doHitsInALine(entity, pos.x, pos.y, -16f, 0f, e.gridRange);
            doHitsInALine(entity, pos.x,
                    pos.y, 0f, 16f, e.gridRange);
            doHitsInALine(entity, pos.x,
                    pos.y, 0f, -16f, e.gridRange);
            if (e.gridDiagonals) {
                doHitsInALine(entity, pos.x, pos.y,
                        16f, 16f, e.gridRange - 1);
                doHitsInALine(entity, pos.x, pos.y,
                        -16f, -16f, e.gridRange - 1);
                doHitsInALine(entity, pos.x, pos.y,
                        16f, -16f, e.gridRange - 1);
                doHitsInALine(entity, pos.x, pos.y,
                        -16f, 16f, e.gridRange - 1);
            }
        }
    }

    // Spreads the blast step by step until it hits a wall or a sprite
    private fun doHitsInALine(entity: Int, ox: Float, oy: Float,
                              xstep: Float, ystep: Float, num: Int) {
        // The first step is one cell away from the origin, because doExplode has already handled
        // the centre.
        var x = ox
        var y = oy
        // When num is 0 or less the range is empty and nothing happens. This covers diagonals when
        // gridRange is 1.
        for (i in 1..num) {
            x += xstep;
            y += ystep
            // The wall check comes before the effect, so no explosion is drawn inside a blocked
            // tile.
            if (backgroundCollision(x, y)) {
                return
            }
            createExplosionEffect(x, y)
            if (spriteCollison(x, y, entity)) return
        }
    }

    private fun spriteCollison(x: Float, y: Float, exploder: Int): Boolean {
        // The blast cell is a 16x16 square centred on the point, matching the 16-unit step.
        val b = Rectangle(0f, 0f, 16f, 16f)
        b.setCenter(x, y)
        var result = false
        // With no victims the loop is skipped and the result is false.
        for (i in 0 until victims.entities.size()) {
            val entity = victims.entities.get(i)
            val position = world.getMapper(Position::class.java).getSafe(entity, null)
            val box = world.getMapper(CollisionBox::class.java).getSafe(entity, null)
            if (box != null && position != null) {
                // The copy keeps setCenter from moving the component's own rectangle.
                val b1 = Rectangle(box.rect).setCenter(position.x, position.y)
                if (b.overlaps(b1)) {
                    if (Prefs.BinPref.DEBUG.isEnabled()) {
                        App.app.logger.log("explode collision")
                    }
                    // Every overlapping victim is damaged, not only the first, and the exploder is
                    // passed as the source.
                    damager.doExplosiveDamage(entity, exploder)
                    result = true
                }
            }
        }
        return result
    }

    private fun backgroundCollision(x: Float, y: Float): Boolean {
        return game.background.collide(x, y, Level.BlockedTile(true, false))
    }

    fun createExplosionEffect(x: Float, y: Float) {
        // Because the entity comes from the archetype, the Anim, Position and Lifetime lookups
        // below find components to set.
        val e = world.create(explosionArchetype)
        val anim = animMapper.get(e)
        anim.animation = Resources.EXPLOSION
        val position = positionMapper.get(e)
        position.x = x
        position.y = y
        val lifetime = lifetimeMapper.get(e)
        lifetime.lifetime = 0.4f
    }
}
