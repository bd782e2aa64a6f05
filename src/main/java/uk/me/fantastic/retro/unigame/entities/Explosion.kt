/*
 * Declares the components of an explosion entity (an animated image at a position with a limited
 * lifetime) and a builder over them, which callers build into a world themselves.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position

object Explosion {

    val components: Array<Class<out Component>> = arrayOf(Anim::class.java,
                                     Position::class.java,
                                     Image::class.java,
                                     Lifetime::class.java)

    /**
     * Spreads the array into the builder; the builder is tied to no world until build is called on
     * it.
     */
    val builder = ArchetypeBuilder().add(*components)
}
