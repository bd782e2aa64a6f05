/*
 * Artemis component pairing two target colours with their replacement colours.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import com.badlogic.gdx.graphics.Color

class ColorSwap : Component() {
    var targetColor1: Color = Color()
    var replacementColor1: Color = Color()
    var targetColor2: Color = Color()
    var replacementColor2: Color = Color()

    /**
     * Shares the source's Color objects rather than copying their values, so later in-place edits
     * to either component affect both.
     */
    fun copyFrom(colorSwap: ColorSwap) {
        targetColor1 = colorSwap.targetColor1
        targetColor2 = colorSwap.targetColor2
        replacementColor1 = colorSwap.replacementColor1
        replacementColor2 = colorSwap.replacementColor2
    }

}
