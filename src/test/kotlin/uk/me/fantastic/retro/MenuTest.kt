/*
 * Drives the real App menus by faking one just-pressed key per rendered frame through
 * Headless.keys. It checks the game select list, moves to the tournament options and changes the
 * round count. It then starts a tournament session and escapes back to game select. Each step
 * relies on the screen left by the one before, so the order of presses matters.
 */
package uk.me.fantastic.retro

import com.badlogic.gdx.Input.Keys
import uk.me.fantastic.retro.games.TournamentFactory
import uk.me.fantastic.retro.menu.MultiChoiceMenuItem
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.screens.TournamentOptionsScreen
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class MenuTest {
    init {
        Headless
    }

    /**
     * Each key gets its own render, because the faked Input reports only that key as just pressed
     * for the frame.
     */
    private fun press(vararg keys: Int) = keys.forEach {
        Headless.keys(justPressed = setOf(it))
        App.app.render()
    }

    @Test
    fun `the game select screen lists the games and leads to the tournament options`() {
        App.app.screen = App.gameSelectScreen
        assertEquals(listOf("UniBlaster - Bomb Bots", "Tournament", "Test Screen", "Test Screen 2", "Quit"),
                App.gameSelectScreen.menu.map { it.displayText })

        press(Keys.DOWN, Keys.ENTER)
        val options = App.app.screen as TournamentOptionsScreen
        assertEquals("Continue", options.optionsMenu[options.optionsMenu.selected].displayText)

        press(Keys.UP)
        val rounds = options.optionsMenu[options.optionsMenu.selected] as MultiChoiceMenuItem
        assertEquals("Rounds: 3", rounds.displayText)
        // The assertion below expects ENTER on a multi-choice item to leave its value unchanged.
        press(Keys.RIGHT, Keys.ENTER)
        assertEquals("Rounds: 7", rounds.displayText)
        // Two RIGHTs and a LEFT net one step right from 7, yet give 1, so the choices wrap from
        // the last back to the first.
        press(Keys.RIGHT, Keys.RIGHT, Keys.LEFT)
        assertEquals("Rounds: 1", rounds.displayText)

        press(Keys.DOWN, Keys.ENTER)
        val session = App.app.screen as GameSession
        assertEquals(1, (session.factory as TournamentFactory).rounds)

        press(Keys.ESCAPE)
        assertSame(App.gameSelectScreen, App.app.screen)
        // Clears the faked keys so no stale ESCAPE reaches later tests in the same JVM.
        Headless.keys()
    }
}
