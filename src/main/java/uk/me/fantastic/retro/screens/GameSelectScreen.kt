/*
 * Builds the main menu once. Each game factory gets an item that opens a GameSession for it,
 * followed by the tournament options, two test games and quit. Items are added in that order, and
 * descriptions are keyed by the item index they will take.
 */
package uk.me.fantastic.retro.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.utils.Align
import uk.me.fantastic.retro.App
import uk.me.fantastic.retro.Resources
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.games.TestScreenGame
import uk.me.fantastic.retro.games.TestScreenGame2
import uk.me.fantastic.retro.menu.ActionMenuItem
import uk.me.fantastic.retro.menu.Menu
import uk.me.fantastic.retro.menu.MenuController

/** The main menu: a game from App.games, a tournament, the test screens, or quit. */
class GameSelectScreen : MenuScreen(backAllowed = false) {

    val menu = Menu("", onBack = {}, isMain = true)
    override val controller = MenuController(menu, WIDTH, HEIGHT, startX = 0f, startY = HEIGHT - 20f)
    private val descriptions = HashMap<Int, String>()

    init {
        App.games.forEach { addGame(it) }
        menu.add(ActionMenuItem(Resources.TEXT["tournament"]) { App.app.screen = TournamentOptionsScreen() })
        addGame(object : GameFactory("Test Screen") {
            override fun create(session: GameSession) = TestScreenGame(session)
        })
        addGame(object : GameFactory("Test Screen 2") {
            override fun create(session: GameSession) = TestScreenGame2(session)
        })
        menu.add(ActionMenuItem(Resources.TEXT["quit"]) { Gdx.app.exit() })
    }

    private fun addGame(game: GameFactory) {
        // The index is read before add, so it is the new item's index; with two items already
        // present, the description is stored under 2.
        descriptions[menu.size] = game.description
        menu.add(ActionMenuItem(game.name) { App.app.screen = GameSession(game) })
    }

    override fun additionalRendering(batch: Batch) {
        // Items without a stored description, such as tournament and quit, show nothing below the
        // menu.
        val description = descriptions[menu.selected] ?: return
        Resources.FONT.draw(batch, description, 40f, 80f, WIDTH - 80f, Align.center, true)
    }
}
