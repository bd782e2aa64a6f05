/*
 * Builds an empty UniGame from the bomber parameters, with 0 as the third UniGameParams argument,
 * so only entities the test makes are counted. It adds a fixed Spawner, a RandomPositionSpawner
 * and a short-lived Particle, then runs 2.1 seconds. It checks where crates appeared, that the
 * particle expired, and that a one-player game keeps playing.
 */
package uk.me.fantastic.retro

import com.artemis.Aspect
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.BomberUniGameFactory
import uk.me.fantastic.retro.unigame.CrateFactory
import uk.me.fantastic.retro.unigame.UniGame
import uk.me.fantastic.retro.unigame.UniGameParams
import uk.me.fantastic.retro.unigame.entities.Crate
import uk.me.fantastic.retro.unigame.entities.Particle
import uk.me.fantastic.retro.unigame.entities.RandomPositionSpawner
import uk.me.fantastic.retro.unigame.entities.Spawner
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class SpawnerTest {
    init {
        Headless
    }

    private val empty = object : GameFactory("Empty") {
        override fun create(session: GameSession) = UniGame(session, BomberUniGameFactory().uniGameParams.run {
            UniGameParams(powerupFactories, characterFactory, 0, crateWidthInPixels, crateAnimation)
        })
    }

    @Test
    fun `spawners run their factory at their interval, at their place or a free floor cell`() {
        val (player) = scriptedPlayers(1)
        val session = GameSession(empty, listOf(player))
        val game = session.game as UniGame
        // One CrateFactory, bound to the game's world, is shared by both spawners, so every crate
        // they make counts in Crate.aspect.
        val crates = CrateFactory(world = game.world)
        Spawner.Archetype(game.world).create(cell(5, 5).first, cell(5, 5).second, crates, 1f)
        RandomPositionSpawner.Archetype(game.world).create(crates, 0.5f)
        Particle.Archetype(game.world).create(10f, 10f, 0f, 0f, lifetime = 0.5f)
        // 2.1 seconds is 126 frames. At a 1-second interval the fixed spawner fires twice, and at
        // 0.5 seconds the random one fires four times.
        session.run(2.1f)

        val places = game.entities(Crate.aspect).map { game.positions[it].x to game.positions[it].y }
        // Two fixed plus four random gives six crates.
        assertEquals(6, places.size)
        assertEquals(2, places.count { it == cell(5, 5) })
        val random = places.filter { it != cell(5, 5) }
        assertEquals(4, random.toSet().size, "each on a cell of its own")
        // Random cells must keep at least 16 units from the player's position.
        assertFalse(random.any { game.positions[game.entityOf(player)!!].distanceTo(it) < 16f })
        // tileAt gives the tile under each point, and colliding with its own blocking must be
        // false, so every random crate stands on floor.
        assertFalse(random.any { (x, y) -> game.background.collide(x, y, game.background.tileAt(x, y)) })
        // Excluding CollisionBox narrows the count to entities like the particle, which is
        // recognised by its starting x of 10. Its 0.5-second lifetime is long past after 2.1
        // seconds.
        assertEquals(0, game.entities(Aspect.all(Anim::class.java).exclude(uk.me.fantastic.retro.components.CollisionBox::class.java))
                .count { game.positions[it].x == 10f }, "the particle has gone at the end of its lifetime")
        // A single player still alive does not end the round.
        assertEquals(GameSession.GameState.PLAY, session.state, "a game begun with one player goes on while it lives")
    }
}
