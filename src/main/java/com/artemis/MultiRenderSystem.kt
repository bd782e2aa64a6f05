/*
 * Draws the game scene with libGDX and advances sprite animations. processSystem runs in the
 * world's update and only changes state: it decays the shake and moves each unpaused Anim timer
 * on. draw needs a batch that is between begin and end; it clears the screen, offsets the batch by
 * a random shake, then draws wall tiles, sprites layer by layer and finally texts. A sprite with a
 * ColorSwap switches the batch to a colour-replacing shader just for its own draw.
 */
package com.artemis

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.utils.Align
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.ColorSwap
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Rotation
import uk.me.fantastic.retro.components.Text
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.unigame.Level
import uk.me.fantastic.retro.unigame.Resources
import uk.me.fantastic.retro.unigame.UniGame
import kotlin.math.abs

/**
 * The UniGame world's render system. Each frame it advances animations and calms the screen shake;
 * [draw] shows the level, then the Image entities (BEHIND layer first), then the Text entities.
 */
class MultiRenderSystem(val game: UniGame) : BaseSystem() {
    /** How far, in pixels, the screen shakes; it dies away over time. */
    var shake = 0f

    /**
     * The mappers are filled in by artemis-odb's field injection; the two subscriptions are set in
     * initialize.
     */
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var imageMapper: ComponentMapper<Image>
    lateinit var animMapper: ComponentMapper<Anim>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var rotationMapper: ComponentMapper<Rotation>
    lateinit var colorSwapMapper: ComponentMapper<ColorSwap>
    lateinit var lifetimeMapper: ComponentMapper<Lifetime>
    lateinit var textMapper: ComponentMapper<Text>
    lateinit var sprites: EntitySubscription
    lateinit var texts: EntitySubscription
    private val shader = ShaderProgram(VERTEX, FRAGMENT)
    private val offset = Matrix4()

    override fun initialize() {
        sprites = world.aspectSubscriptionManager.get(Aspect.all(Position::class.java, Image::class.java))
        texts = world.aspectSubscriptionManager.get(Aspect.all(Text::class.java))
    }

    override fun processSystem() {
        // Shake falls 10 pixels per second and stops at 0, so the random range in draw never turns
        // inverted; a shake of 3 settles after 0.3 seconds.
        shake = maxOf(0f, shake - world.delta * 10f)
        for (i in 0 until sprites.entities.size()) {
            animMapper.getSafe(sprites.entities[i], null)?.let { if (!it.paused) it.timer += world.delta }
        }
    }

    fun draw(batch: Batch) {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        // A new random offset is picked each frame, each axis in [-shake, shake]; with shake 0 the
        // batch is not moved.
        batch.transformMatrix = offset.setToTranslation(MathUtils.random(-shake, shake), MathUtils.random(-shake, shake), 0f)
        val level = game.background
        for (r in 0 until level.tilesHigh) for (c in 0 until level.tilesWide) {
            if (level.isWall(c, r)) batch.draw(Resources.WALL, c * Level.TILE.toFloat(), r * Level.TILE.toFloat())
        }
        // There is one pass over every sprite per layer, in enum order, so each layer ends up on
        // top of the ones before it.
        for (layer in Image.Layer.values()) {
            for (i in 0 until sprites.entities.size()) {
                val e = sprites.entities[i]
                if (imageMapper[e].layer == layer) drawSprite(batch, e)
            }
        }
        for (i in 0 until texts.entities.size()) {
            val text = textMapper[texts.entities[i]]
            val font = game.font
            font.color = text.color
            val position = positionMapper.getSafe(texts.entities[i], null)
            if (position != null) {
                // Width 0 with centre alignment centres the text on the entity's x, 16 units above
                // its y.
                font.draw(batch, text.text, position.x, position.y + 16f, 0f, Align.center, false)
            } else {
                font.draw(batch, text.text, 0f, game.height / 2f + font.lineHeight / 2f, game.width.toFloat(), Align.center, false)
            }
        }
        // The shared font colour and the batch transform are put back so later drawing is neither
        // tinted nor shaken.
        game.font.color = Color.WHITE
        batch.transformMatrix = offset.idt()
    }

    private fun drawSprite(batch: Batch, e: Int) {
        val lifetime = lifetimeMapper.getSafe(e, null)
        // Near the end of its life a sprite blinks. It is hidden when the tenths of its remaining
        // lifetime are even, so 0.85 hides (8) and 0.95 shows (9), changing every 0.1 s.
        if (lifetime != null && lifetime.lifetime < lifetime.flashAtTime && (lifetime.lifetime * 10).toInt() % 2 == 0) return
        val anim = animMapper.getSafe(e, null)
        val region = if (anim != null) animationFor(e, anim).getKeyFrame(anim.timer) else imageMapper[e].texture ?: return
        val position = positionMapper[e]
        val w = region.regionWidth.toFloat()
        val h = region.regionHeight.toFloat()
        val swap = colorSwapMapper.getSafe(e, null)
        if (swap != null) {
            batch.shader = shader
            batch.flush()
            shader.setUniformf("u_target1", swap.targetColor1)
            shader.setUniformf("u_replace1", swap.replacementColor1)
            shader.setUniformf("u_target2", swap.targetColor2)
            shader.setUniformf("u_replace2", swap.replacementColor2)
        }
        val rotation = rotationMapper.getSafe(e, null)?.rotation ?: 0f
        // The sprite is drawn centred on the position with its origin at the centre, so rotation
        // turns about the position: a 16 x 16 frame at (100, 50) starts at (92, 42).
        batch.draw(region, position.x - w / 2, position.y - h / 2, w / 2, h / 2, w, h, 1f, 1f, rotation)
        // Going back to the default shader keeps the swap from reaching later sprites without a
        // ColorSwap.
        if (swap != null) batch.shader = null
    }

    /** The AnimSet's animation for the way the entity moves, or its own animation when still or without one. */
    private fun animationFor(e: Int, anim: Anim): Animation<TextureRegion> {
        val v = velocityMapper.getSafe(e, null) ?: return anim.animation
        val set = anim.animSet
        val moving = when {
            v.x == 0f && v.y == 0f -> null
            // The larger axis picks the direction and ties go to x: velocity (3, -3) gives right,
            // and (0, -2) gives down.
            abs(v.x) >= abs(v.y) -> if (v.x > 0) set.right else set.left
            else -> if (v.y > 0) set.up else set.down
        }
        return moving ?: anim.animation
    }

    override fun dispose() = shader.dispose()

    companion object {
        private const val VERTEX = """
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
varying vec4 v_color;
varying vec2 v_texCoords;
void main() {
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoords = a_texCoord0;
    gl_Position = u_projTrans * a_position;
}"""
        // A texel within 0.02 RGB distance of the first target takes its replacement colour,
        // otherwise the second target is tried. Alpha is kept, and the vertex colour still tints
        // the result.
        private const val FRAGMENT = """
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec4 u_target1;
uniform vec4 u_replace1;
uniform vec4 u_target2;
uniform vec4 u_replace2;
void main() {
    vec4 c = texture2D(u_texture, v_texCoords);
    if (distance(c.rgb, u_target1.rgb) < 0.02) c.rgb = u_replace1.rgb;
    else if (distance(c.rgb, u_target2.rgb) < 0.02) c.rgb = u_replace2.rgb;
    gl_FragColor = v_color * c;
}"""
    }
}
