package uk.me.fantastic.retro.games

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.utils.viewport.FitViewport
import uk.me.fantastic.retro.screens.GameSession

/**
 * A game drawn at [width] x [height], scaled into the window. Each frame runs doLogic, then
 * doDrawing inside the batch.
 */
abstract class SimpleGame(val session: GameSession, val width: Int, val height: Int,
                          val font: BitmapFont, val font2: BitmapFont, val flag: Boolean) {
    val camera = OrthographicCamera()
    val viewport = FitViewport(width.toFloat(), height.toFloat(), camera)
    val batch = SpriteBatch()

    init {
        resize(Gdx.graphics.width, Gdx.graphics.height)
    }

    abstract fun show()
    abstract fun hide()
    /** Frees the batch; a game that holds more frees that too and calls this. */
    open fun dispose() = batch.dispose()
    abstract fun doLogic(delta: Float)
    abstract fun doDrawing(batch: Batch)

    fun resize(w: Int, h: Int) = viewport.update(w, h, true)

    fun render(delta: Float) {
        doLogic(delta)
        viewport.apply()
        batch.projectionMatrix = camera.combined
        batch.begin()
        doDrawing(batch)
        batch.end()
    }
}
