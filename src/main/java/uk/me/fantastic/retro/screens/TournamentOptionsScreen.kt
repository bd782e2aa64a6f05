/*
 * Shows a tournament setup menu where the player picks a round count and continues into a game
 * session. The rounds field carries the choice from the multi-choice item to the start action, and
 * going back returns to game selection.
 */
package uk.me.fantastic.retro.screens

import com.badlogic.gdx.graphics.Texture.TextureFilter
import com.badlogic.gdx.graphics.g2d.Batch

import uk.me.fantastic.retro.App
import uk.me.fantastic.retro.Resources
import uk.me.fantastic.retro.games.TournamentFactory
import uk.me.fantastic.retro.menu.ActionMenuItem
import uk.me.fantastic.retro.menu.EmptyMenuItem
import uk.me.fantastic.retro.menu.Menu
import uk.me.fantastic.retro.menu.MenuController
import uk.me.fantastic.retro.menu.MultiChoiceMenuItem

class TournamentOptionsScreen : MenuScreen(backAllowed = true) {

    val optionsMenu = Menu("", onBack = { App.app.screen = App.gameSelectScreen }, isMain = true)

    /**
     * The lambda reads rounds only when it is activated, so the tournament gets the count that was
     * last chosen.
     */
    val menuStart = ActionMenuItem(Resources.TEXT["continue"], action = { App.app.screen = GameSession(TournamentFactory(App.games, rounds)) })

    override val controller: MenuController = MenuController(optionsMenu, WIDTH, HEIGHT, startX = 0f, startY = HEIGHT - 20f)

    val menuRounds = MultiChoiceMenuItem("Rounds: ", action = { _, i -> rounds = i }, listOf("3", "5", "7", "1"), listOf(3, 5, 7, 1))
    /**
     * Starts at 3, matching the first choice listed.
     */
    var rounds = 3

    init {
        Resources.FONT.data.markupEnabled = true
        // This changes the shared font object, so it applies wherever else that font is drawn.
        Resources.FONT.region.texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest)

        optionsMenu.add(menuRounds)
        optionsMenu.add(EmptyMenuItem())
        optionsMenu.add(menuStart)
        // Preselecting continue lets a single confirm start with the default rounds.
        optionsMenu.setSelectedItem(optionsMenu.indexOf(menuStart))
    }

    override fun additionalRendering(batch: Batch) {

    }
}
