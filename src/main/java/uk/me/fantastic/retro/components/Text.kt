/*
 * Component holding a string and its colour, white by default.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import com.badlogic.gdx.graphics.Color

class Text : Component() {
    var text = ""
    var color: Color = Color.WHITE
}
