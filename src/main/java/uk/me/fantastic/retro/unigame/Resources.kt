/*
 * Holds UniGame's sprites, animations and sounds as object fields. All of them are created
 * together when the object is first touched, so libGDX graphics and audio must already be running
 * by then.
 */
package uk.me.fantastic.retro.unigame

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import uk.me.fantastic.retro.utils.AnimSet
import uk.me.fantastic.retro.utils.AnimatedTexture
import uk.me.fantastic.retro.utils.SpriteSheet

/** The UniGame art and sounds; loaded on first use, which must be after the GL context exists. */
object Resources {
    val BOMBBOTS = AnimSet(0.2f, SpriteSheet("bots.atlas"), "bot")
    val BULLETS = AnimSet(0.1f, "bullets.png", 8, 8, 0..1, 0..1, 0..1, 0..1, 0..1)
    /**
     * Still images are wrapped as animations so they can go wherever an Animation is expected.
     */
    val CRATE = still("crate.png")
    val PARTICLE = still("particle.png")
    val EXPLOSION = still("explosion.png")
    val BOMB = still("bomb.png")
    val WALL = TextureRegion(Texture("wall.png"))
    val POWERUP_BOMB = still("powerup_bomb.png")
    val POWERUP_RANGE = still("powerup_range.png")
    val POWERUP_SPEED = still("powerup_speed.png")
    val BOOM = Gdx.audio.newSound(Gdx.files.internal("boom.wav"))
    val SHOOT2 = Gdx.audio.newSound(Gdx.files.internal("shoot2.wav"))

    /**
     * A looping one-frame animation of the whole texture.
     */
    private fun still(file: String) = AnimatedTexture(1f, arrayOf(TextureRegion(Texture(file))))
}
