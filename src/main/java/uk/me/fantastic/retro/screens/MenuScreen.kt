/*
 * Base for menu screens. Each frame it handles Esc, passes keys to the controller, then draws the
 * menu and any extra content in a fixed 640 x 400 view.
 */
package uk.me.fantastic.retro.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.utils.viewport.FitViewport
import uk.me.fantastic.retro.menu.MenuController

/** A screen that shows a menu, WIDTH x HEIGHT scaled into the window. Esc goes back when [backAllowed]. */
abstract class MenuScreen(val backAllowed: Boolean) : ScreenAdapter() {
    abstract val controller: MenuController
    private val viewport = FitViewport(WIDTH, HEIGHT)

    open fun additionalRendering(batch: Batch) {}

    override fun render(delta: Float) {
        // Esc returns at once, so no menu key is read and nothing is drawn that frame.
        if (backAllowed && Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
            controller.menu.onBack()
            return
        }
        controller.doInput()
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        viewport.apply()
        batch.projectionMatrix = viewport.camera.combined
        batch.begin()
        controller.draw(batch)
        additionalRendering(batch)
        batch.end()
    }

    /**
     * Showing re-fits the viewport to the current window, in case it changed while another screen
     * was up.
     */
    override fun show() = resize(Gdx.graphics.width, Gdx.graphics.height)

    override fun resize(width: Int, height: Int) = viewport.update(width, height, true)

    companion object {
        const val WIDTH = 640f
        const val HEIGHT = 400f
        // One batch is shared by every menu screen and is made on first render.
        private val batch by lazy { SpriteBatch() }
    }
}
