package uk.me.fantastic.retro.games

import uk.me.fantastic.retro.screens.GameSession

/** Makes a game for a session; what the game select screen lists. */
abstract class GameFactory(val name: String) {
    open val description = ""

    abstract fun create(session: GameSession): SimpleGame
}
