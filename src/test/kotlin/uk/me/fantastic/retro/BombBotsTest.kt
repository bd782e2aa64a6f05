/*
 * Plays a scripted two-player Bomb Bots round to game over and checks movement, bombing, crate
 * breaking, powerup pickup and the win tally. Helper extensions read ids and positions from the
 * game's world and lay out crates. The test switches crate drops from nothing to an extra bomb
 * only after placing its own crate, so setup leaves no powerups. The session is stepped by
 * session.run with fixed times.
 */
package uk.me.fantastic.retro

import com.artemis.Aspect
import com.artemis.utils.IntBag
import uk.me.fantastic.retro.components.Bomber
import uk.me.fantastic.retro.components.ExplodesOnDeath
import uk.me.fantastic.retro.components.Gun
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.IsPowerup
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.BomberUniGameFactory
import uk.me.fantastic.retro.unigame.PowerupFactory
import uk.me.fantastic.retro.unigame.UniGame
import uk.me.fantastic.retro.unigame.UniGameFactory
import uk.me.fantastic.retro.unigame.UniGameParams
import uk.me.fantastic.retro.unigame.entities.Crate
import uk.me.fantastic.retro.utils.Vec
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

val UniGame.positions get() = world.getMapper(Position::class.java)

fun UniGame.entities(aspect: Aspect.Builder): List<Int> {
    // Reads the subscription's current bag, so entities created or deleted since the last
    // world.process() may not show yet.
    val bag: IntBag = world.aspectSubscriptionManager.get(aspect).entities
    return (0 until bag.size()).map { bag[it] }
}

/**
 * Null once the player's character is gone.
 */
fun UniGame.entityOf(player: Player) = entities(Aspect.all(HasPlayer::class.java))
        .firstOrNull { world.getMapper(HasPlayer::class.java)[it].player == player }

/** The centre of the level cell [c], [r], counted from the bottom left. */
fun cell(c: Int, r: Int) = c * 16 + 8f to r * 16 + 8f

/**
 * Overwrites the position directly; systems act on it at the next process.
 */
fun UniGame.place(entity: Int, at: Pair<Float, Float>) = positions[entity].apply { x = at.first; y = at.second }

/** Removes every crate and sets one at each of [at]. */
fun UniGame.crates(vararg at: Pair<Float, Float>) {
    // Processing first brings the crate subscription up to date, so the startup crates are listed;
    // the final process applies the deletions and new crates.
    world.delta = 0f
    world.process()
    entities(Crate.aspect).forEach { world.delete(it) }
    // While drops holds NoPowerup, the deleted crates leave nothing behind.
    at.forEach { Crate.Archetype(world).create(it.first, it.second, params.crateAnimation) }
    world.process()
}

class BombBotsTest {
    init {
        Headless
    }

    private val bombBots = BomberUniGameFactory()
    /**
     * Bombs are whatever explodes on death.
     */
    private val bombs = Aspect.all(ExplodesOnDeath::class.java)

    /** What crates leave: nothing while the test lays them out, then an extra bomb. */
    private val drops = mutableListOf<PowerupFactory>(PowerupFactory.NoPowerup(1f))

    /** Bomb Bots as the factory sets it up, but with the test's crate drops. */
    private val extraBombs = object : GameFactory("Bomb Bots") {
        // Copies the factory's params but passes the test's own drops list, so later changes to it
        // reach the running game.
        override fun create(session: GameSession) = UniGame(session, bombBots.uniGameParams.run {
            UniGameParams(drops, characterFactory, crateDensityPercent,
                    crateWidthInPixels, crateAnimation)
        })
    }

    @Test
    fun `players move, bomb a crate open, take its powerup and blow each other up`() {
        val (p1, p2) = scriptedPlayers(2)
        // Holding fire from the start checks that a bomb needs a fresh press.
        p1.scripted.pressed = true
        val session = GameSession(extraBombs, listOf(p1, p2))
        val game = session.game as UniGame
        val a = game.entityOf(p1)!!
        val b = game.entityOf(p2)!!
        // Bomb Bots characters have no Gun.
        assertFalse(game.world.getMapper(Gun::class.java).has(a))
        game.place(a, cell(1, 1))
        game.place(b, cell(7, 1))
        // One crate two cells right of p1, on its row.
        game.crates(cell(3, 1))
        drops[0] = PowerupFactory.ExtraBomb(1f)

        session.run(0.1f)
        assertTrue(game.entities(bombs).isEmpty(), "no bomb while fire is still held from the start")
        p1.scripted.pressed = false
        session.run(0.1f)
        p1.scripted.pressed = true
        session.run(0.1f)
        assertEquals(1, game.entities(bombs).size, "one bomb at a time")
        p1.scripted.pressed = false
        // Stick y is positive downwards, so -1 walks up.
        p1.scripted.stick = Vec(0f, -1f)
        session.run(1f)
        assertTrue(game.positions[a].y > cell(1, 5).second, "walked up the open column")
        // x stays on the column centre to within half a pixel.
        assertEquals(cell(1, 1).first, game.positions[a].x, 0.5f)
        p1.scripted.stick = Vec(0f, 0f)

        // Two seconds gives the bomb time to go off and break the crate.
        session.run(2f)
        assertTrue(game.entities(Crate.aspect).isEmpty(), "the blast broke the crate")
        val powerup = game.entities(Aspect.all(IsPowerup::class.java)).single()
        assertEquals(cell(3, 1), game.positions[powerup].x to game.positions[powerup].y)

        p2.scripted.stick = Vec(-1f, 0f)
        // Steps one 60th of a second at a time until b reaches the powerup's column.
        while (game.positions[b].x > cell(3, 1).first) session.run(1 / 60f)
        p2.scripted.stick = Vec(0f, 0f)
        // Picking up the extra bomb raised b's maxBombs to 2.
        assertEquals(2f, game.world.getMapper(Bomber::class.java)[b].maxBombs)
        assertTrue(game.entities(Aspect.all(IsPowerup::class.java)).isEmpty())

        // b bombs while a stands two cells along the same row, then b walks up out of the blast.
        game.place(b, cell(3, 1))
        game.place(a, cell(5, 1))
        p2.scripted.pressed = true
        session.run(0.1f)
        p2.scripted.pressed = false
        p2.scripted.stick = Vec(0f, -1f)
        session.run(1f)
        // The round is still on until the bomb goes off.
        assertEquals(GameSession.GameState.PLAY, session.state)
        session.run(2f)
        assertEquals(null, game.entityOf(p1), "caught in the blast")
        assertEquals(GameSession.GameState.GAMEOVER, session.state)
        // p2 is credited with exactly one win.
        assertEquals(mapOf(p2 to 1), session.wins)
    }
}
