package uk.me.fantastic.retro.components

import com.artemis.Component
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion

// Use for anything drawn with a simple image.
class Image : Component() {

    enum class Layer {
        BEHIND,
        NORMAL
    }

    /**
     * Null until assigned; the layer defaults to NORMAL and glow to null.
     */
    var texture: TextureRegion? = null
    var layer: Layer = Layer.NORMAL
    var glow: Color? = null
}
