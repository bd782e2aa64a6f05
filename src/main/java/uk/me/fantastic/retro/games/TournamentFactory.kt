package uk.me.fantastic.retro.games

import uk.me.fantastic.retro.screens.GameSession

/** A tournament of [rounds] games, each drawn at random from [games]. */
class TournamentFactory(val games: List<GameFactory>, val rounds: Int) : GameFactory("Tournament") {
    override fun create(session: GameSession) = games.random().create(session)
}
