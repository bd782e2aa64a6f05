package uk.me.fantastic.retro.utils

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * The range constructors take right before left, but the primary one takes left before right, so
 * positional calls must follow whichever constructor is used. Those constructors always build all
 * five animations from row 0 only; for example right = 4..7 uses t[0][4] to t[0][7], four frames,
 * and a column past the row's end throws. Only the SpriteSheet constructor passes directions
 * through AnimatedTextureOrNull, so only it can leave a direction null.
 */
class AnimSet(
        val default: AnimatedTexture,
        val left: AnimatedTexture? = null,
        val right: AnimatedTexture? = null,
        val up: AnimatedTexture? = null,
        val down: AnimatedTexture? = null
) {

    /**
     * Builds each animation from the given columns of the first row of [t].
     */
    constructor(
            delay: Float,
            t: Array<Array<TextureRegion>>,
            default: IntRange,
            right: IntRange,
            left: IntRange,
            up: IntRange,
            down: IntRange)
            : this(AnimatedTexture(delay, default.map { t[0][it] }.toTypedArray()),
            AnimatedTexture(delay, left.map { t[0][it] }.toTypedArray()),
            AnimatedTexture(delay, right.map { t[0][it] }.toTypedArray()),
            AnimatedTexture(delay, up.map { t[0][it] }.toTypedArray()),
            AnimatedTexture(delay, down.map { t[0][it] }.toTypedArray()))

    /**
     * Splits [file] into frames of [width] x [height] and builds each animation from the given columns of its first row.
     */
    constructor(
            delay: Float,
            file: String,
            width: Int,
            height: Int,
            default: IntRange,
            right: IntRange,
            left: IntRange,
            up: IntRange,
            down: IntRange)
            : this(delay, TextureRegion.split(Texture(file), width, height), default, right, left, up, down)

    /**
     * This works with the SpriteSheets that have the animations named like "name-walk up" for the frames of animation
     * walking up.
     *
     * Requires frames named "name-" in the sheet, which will be the default stance.
     */
    constructor(
            delay: Float,
            sheet: SpriteSheet,
            name: String)
            : this(AnimatedTexture(delay, sheet.getFrames("$name-").toTypedArray()),
            AnimatedTexture.AnimatedTextureOrNull(delay, sheet.getFrames("$name-walk left").toTypedArray()),
            AnimatedTexture.AnimatedTextureOrNull(delay, sheet.getFrames("$name-walk right").toTypedArray()),
            AnimatedTexture.AnimatedTextureOrNull(delay, sheet.getFrames("$name-walk up").toTypedArray()),
            AnimatedTexture.AnimatedTextureOrNull(delay, sheet.getFrames("$name-walk down").toTypedArray())
    )
}
