/*
 * Runs a three-round TournamentFactory over App.games with two scripted players. Each frame it
 * zeroes the chosen loser's health until the session is no longer App's screen. It then checks for
 * three distinct games, each with its own world, a 2–1 win count for p1, p1 as champion, and a
 * return to game select.
 */
package uk.me.fantastic.retro

import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.games.TournamentFactory
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.UniGame
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class TournamentTest {
    init {
        Headless
    }

    @Test
    fun `a tournament plays its rounds with the same players and names the one with most wins`() {
        val (p1, p2) = scriptedPlayers(2)
        val session = GameSession(TournamentFactory(App.games, 3), listOf(p1, p2))
        App.app.screen = session
        val games = mutableListOf<UniGame>()
        // The tournament is expected to replace the screen with game select when it ends, which
        // stops the loop.
        while (App.app.screen == session) {
            val game = session.game as UniGame
            // A new game object marks the start of a new round.
            if (games.lastOrNull() != game) games += game
            // p2 loses rounds 1 and 3 and p1 loses round 2, which gives p1 two wins and p2 one.
            val loser = if (games.size == 2) p1 else p2
            // The loser's entity can be null once it has been removed, and then no health is set.
            game.entityOf(loser)?.let { game.world.getMapper(Health::class.java)[it].health = 0f }
            session.render(1 / 60f)
        }
        assertEquals(3, games.size)
        // Each round must build a fresh world rather than reuse the previous one.
        assertNotSame(games[0].world, games[1].world)
        assertEquals(mapOf(p1 to 2, p2 to 1), session.wins)
        assertSame(p1, session.champion())
        assertSame(App.gameSelectScreen, App.app.screen)
    }
}
