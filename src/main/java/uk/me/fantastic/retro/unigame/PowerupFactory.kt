/*
 * Defines the kinds of drop a broken crate can leave and picks one at random in proportion to its
 * weight. Each subclass's build creates a Powerup entity and sets the IsPowerup fields that
 * describe its effect. NoPowerup creates nothing.
 */
package uk.me.fantastic.retro.unigame

import com.artemis.World
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import uk.me.fantastic.retro.components.IsPowerup
import uk.me.fantastic.retro.unigame.entities.Powerup

/** What a destroyed crate leaves; each kind is chosen in proportion to its [weight]. */
sealed class PowerupFactory(val weight: Float) {
    abstract fun build(world: World, x: Float, y: Float)

    /**
     * Creates the entity with one point of health and returns its IsPowerup for the caller to fill
     * in.
     */
    protected fun powerup(world: World, x: Float, y: Float, anim: Animation<TextureRegion>): IsPowerup {
        val id = Powerup.Archetype(world).create(x, y, health = 1f, anim = anim)
        return world.getMapper(IsPowerup::class.java)[id]
    }

    class ExtraBomb(weight: Float) : PowerupFactory(weight) {
        override fun build(world: World, x: Float, y: Float) {
            powerup(world, x, y, Resources.POWERUP_BOMB).apply { name = "extra bomb"; maxbombs = 1f }
        }
    }

    class BlastRadiusUp(weight: Float) : PowerupFactory(weight) {
        override fun build(world: World, x: Float, y: Float) {
            powerup(world, x, y, Resources.POWERUP_RANGE).apply { name = "blast radius"; gridrange = 1 }
        }
    }

    class SpeedUpForBomber(weight: Float) : PowerupFactory(weight) {
        override fun build(world: World, x: Float, y: Float) {
            powerup(world, x, y, Resources.POWERUP_SPEED).apply { name = "speed"; speed = 20f }
        }
    }

    class NoPowerup(weight: Float) : PowerupFactory(weight) {
        override fun build(world: World, x: Float, y: Float) {}
    }

    companion object {
        /** One of [factories], picked at random by weight. */
        fun choose(factories: List<PowerupFactory>): PowerupFactory {
            // r is uniform in [0, total weight). Subtracting each weight in turn drops r below
            // zero inside the chosen share: with weights 1 and 3 and r 2.5, r goes to 1.5 and then
            // -1.5, so the second is chosen. last() covers float rounding, and an empty list
            // throws.
            var r = MathUtils.random(factories.sumOf { it.weight.toDouble() }.toFloat())
            return factories.firstOrNull { r -= it.weight; r < 0 } ?: factories.last()
        }
    }
}
