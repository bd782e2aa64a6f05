/*
 * Drives one Menu each frame. doInput turns one just-pressed key into a cursor move or an item
 * action, and draw lays the title and items out from top to bottom.
 */
package uk.me.fantastic.retro.menu

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.utils.Align
import uk.me.fantastic.retro.Resources

/** Reads the menu keys and draws the items in a column centred across [width], from [startY] down. */
class MenuController(val menu: Menu, val width: Float, val height: Float, val startX: Float, val startY: Float) {

    fun doInput() {
        val pressed = { k: Int -> Gdx.input.isKeyJustPressed(k) }
        when {
            pressed(Keys.UP) -> menu.moveSelection(-1)
            pressed(Keys.DOWN) -> menu.moveSelection(1)
            pressed(Keys.LEFT) -> menu[menu.selected].doLeft()
            pressed(Keys.RIGHT) -> menu[menu.selected].doRight()
            pressed(Keys.ENTER) -> menu[menu.selected].doAction()
        }
    }

    fun draw(batch: Batch) {
        val font = Resources.FONT
        var y = startY
        if (menu.title.isNotEmpty()) {
            font.draw(batch, menu.title, startX, y, width, Align.center, false)
            // A non-empty title takes two lines, leaving a blank line before the first item.
            y -= LINE * 2
        }
        menu.forEachIndexed { i, item ->
            font.color = if (i == menu.selected) Color.YELLOW else Color.WHITE
            val text = if (i == menu.selected) "> ${item.displayText} <" else item.displayText
            font.draw(batch, text, startX, y, width, Align.center, false)
            y -= LINE
        }
        // The font is shared, so its colour goes back to white for later text.
        font.color = Color.WHITE
    }

    companion object {
        const val LINE = 20f
    }
}
