/*
 * Lists the components of a message entity, which is text with a lifetime and no position, and a
 * builder over them. Callers build and fill the archetype themselves.
 */
package uk.me.fantastic.retro.unigame.entities

import com.artemis.ArchetypeBuilder
import com.artemis.Component
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Text

object Message {

    val components: Array<Class<out Component>> = arrayOf(Text::class.java,
                             Lifetime::class.java)
    val builder = ArchetypeBuilder().add(*components)
}
