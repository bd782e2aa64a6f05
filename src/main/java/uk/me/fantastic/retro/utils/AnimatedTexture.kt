/*
 * Makes libGDX animations that always loop, plus a variant that returns null instead of an
 * animation with no frames.
 */
package uk.me.fantastic.retro.utils

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion

/** A looping animation of the given frames. */
class AnimatedTexture(delay: Float, frames: Array<TextureRegion>)
    : Animation<TextureRegion>(delay, *frames) {

    init {
        playMode = PlayMode.LOOP
    }

    companion object {
        fun AnimatedTextureOrNull(delay: Float, frames: Array<TextureRegion>): AnimatedTexture? =
                if (frames.isEmpty()) null else AnimatedTexture(delay, frames)
    }
}
