package uk.me.fantastic.retro.utils

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion

/** Named frames packed in a libGDX texture atlas. */
class SpriteSheet(file: String) {
    private val atlas = TextureAtlas(Gdx.files.internal(file))

    /** The frames stored under [name], in index order. */
    fun getFrames(name: String): List<TextureRegion> = atlas.findRegions(name).toList()
}
