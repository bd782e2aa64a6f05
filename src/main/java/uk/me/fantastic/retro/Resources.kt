package uk.me.fantastic.retro

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.I18NBundle
import uk.me.fantastic.retro.utils.AnimSet
import uk.me.fantastic.retro.utils.AnimatedTexture

/** Shared art and text; loaded on first use, which must be after the GL context exists. */
object Resources {
    val FONT = BitmapFont()
    val TEXT: I18NBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/text"))
    val MISSING_ANIMATION = AnimatedTexture(1f, arrayOf(TextureRegion(Texture(Gdx.files.internal("missing.png")))))
    val MISSING_ANIMSET = AnimSet(MISSING_ANIMATION)
}
