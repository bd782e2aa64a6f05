/*
 * Lists the components every shot entity has and an ArchetypeBuilder over them. The builder is not
 * tied to any world, so the archetype is built from it for a given World and its fields are filled
 * in there.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.ColorSwap
import uk.me.fantastic.retro.components.Damage
import uk.me.fantastic.retro.components.DiesImmediatelyOnSpriteCollision
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.MinVelocity
import uk.me.fantastic.retro.components.Owner
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Velocity

/**
 * Component types of a shot; GunShooter builds the archetype and sets them.
 */
object Bullet {

    /**
     * Because a shot has MinVelocity and a CollisionBox, MovementSystem slows it only down to that
     * minimum and stops or bounces it at tiles. With no InputSource, it passes through crates.
     */
    val components: Array<Class<out Component>> = arrayOf(Position::class.java,
                                     Velocity::class.java,
                                     MinVelocity::class.java,
                                     Health::class.java,
                                     Damage::class.java,
                                     Lifetime::class.java,
                                     Owner::class.java,
                                     Image::class.java,
                                     Anim::class.java,
                                     CollisionBox::class.java,
                                     ColorSwap::class.java,
                                     DiesImmediatelyOnSpriteCollision::class.java)

    /**
     * Public so the archetype can be built into whichever World fires shots.
     */
    val builder = ArchetypeBuilder().add(*components)
}
