/*
 * Opens the Test Screen through its game select menu item. It then gives one just-pressed SPACE
 * per rendered frame and reads the private index field by reflection after each frame. The
 * expected sequence shows the screen cycling through three images.
 */
package uk.me.fantastic.retro

import com.badlogic.gdx.Input.Keys
import uk.me.fantastic.retro.games.TestScreenGame
import uk.me.fantastic.retro.screens.GameSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TestScreenTest {
    init {
        Headless
    }

    @Test
    fun `any key steps the test screen through its images and wraps round`() {
        App.app.screen = App.gameSelectScreen
        App.gameSelectScreen.menu.first { it.displayText == "Test Screen" }.doAction()
        val session = App.app.screen as GameSession
        val game = session.game as TestScreenGame
        // index is private, so it is read through reflection with access forced on.
        val index = TestScreenGame::class.java.getDeclaredField("index").apply { isAccessible = true }
        assertEquals(416, game.width)
        val seen = (1..4).map {
            Headless.keys(justPressed = setOf(Keys.SPACE))
            session.render(1 / 60f)
            index.getInt(game)
        }
        // Starting from 0, four presses give 1, 2, 0, 1: the index wraps after its third value.
        assertEquals(listOf(1, 2, 0, 1), seen)
        // Resets the faked keys so SPACE is not still just-pressed in other tests.
        Headless.keys()
    }
}
