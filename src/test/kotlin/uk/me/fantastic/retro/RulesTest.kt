/*
 * Covers game rules: weighted powerup choice, Level collision for shot-blocking and
 * walker-blocking tiles, map bounds, and a bomber round in which crates stop both walkers and a
 * blast. The blast is made from a bare entity with Position and ExplodesOnDeath. It lives one
 * frame and is then deleted, so its explosion happens on the following frame.
 */
package uk.me.fantastic.retro

import com.artemis.Aspect
import uk.me.fantastic.retro.components.Bomber
import uk.me.fantastic.retro.components.ExplodesOnDeath
import uk.me.fantastic.retro.components.IsPowerup
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.BomberUniGameFactory
import uk.me.fantastic.retro.unigame.Level
import uk.me.fantastic.retro.unigame.PowerupFactory
import uk.me.fantastic.retro.unigame.UniGame
import uk.me.fantastic.retro.unigame.entities.Crate
import uk.me.fantastic.retro.utils.Vec
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RulesTest {
    init {
        Headless
    }

    @Test
    fun `a powerup is chosen by weight, and one of weight zero never`() {
        val factories = listOf(PowerupFactory.ExtraBomb(0f), PowerupFactory.NoPowerup(1f), PowerupFactory.BlastRadiusUp(0f))
        // With weights 0, 1 and 0, all 200 draws must pick NoPowerup, so a zero weight gets no
        // share.
        assertTrue((1..200).all { PowerupFactory.choose(factories) is PowerupFactory.NoPowerup })
    }

    @Test
    fun `walls block shots and walkers, and so does the outside of the map`() {
        val level = Level("level.txt")
        // Each BlockedTile sets one of its two flags, which selects the kind of blocking that
        // collide tests.
        val shots = Level.BlockedTile(true, false)
        val walkers = Level.BlockedTile(false, true)
        assertEquals(416 to 256, level.width to level.height)
        assertTrue(level.collide(8f, 8f, shots) && level.collide(8f, 8f, walkers))
        // x = -1 lies left of the map, and collide treats it as wall even for walkers.
        assertTrue(level.collide(-1f, 20f, walkers), "outside the map is wall")
        assertTrue(level.collide(cell(2, 3).first, cell(2, 3).second, shots), "a pillar")
        assertFalse(level.collide(cell(1, 1).first, cell(1, 1).second, shots))
        assertEquals(5, level.spawnPoints.size)
    }

    @Test
    fun `a blast stops at a wall and at the first crate, and walkers cannot pass crates`() {
        val (p1, p2) = scriptedPlayers(2)
        val session = GameSession(BomberUniGameFactory(), listOf(p1, p2))
        val game = session.game as UniGame
        val a = game.entityOf(p1)!!
        game.place(a, cell(5, 2))
        game.place(game.entityOf(p2)!!, cell(20, 11))
        // The bomb will sit at (1,1) with gridRange 3. (3,1) is two cells right and in reach, and
        // (4,1) is three cells right but behind (3,1). (1,5) is four cells down, out of range.
        // (6,2) sits just right of the player at (5,2).
        game.crates(cell(3, 1), cell(4, 1), cell(1, 5), cell(6, 2))
        // Deletes the level's powerups so only the placed crates and characters take part.
        game.entities(Aspect.all(IsPowerup::class.java)).forEach { game.world.delete(it) }
        
        p1.scripted.stick = Vec(1f, 0f)
        session.run(0.5f)
        // Thirty frames of full right stick must leave the player within 2.5 of (5,2), held by the
        // crate at (6,2).
        assertEquals(cell(5, 2).first, game.positions[a].x, 2.5f, "stopped by the crate")

        val bomb = game.world.create()
        game.world.edit(bomb).create(Position::class.java).apply { x = cell(1, 1).first; y = cell(1, 1).second }
        game.world.edit(bomb).create(ExplodesOnDeath::class.java).apply { gridRange = 3; explosiveDamage = 1f }
        // One frame lets the world process the new entity before it is removed.
        session.run(1 / 60f)
        // Deleting the entity is its death, and the explosion is expected on the next frame.
        game.world.delete(bomb)
        session.run(1 / 60f)
        val left = game.entities(Crate.aspect).map { game.positions[it].x to game.positions[it].y }
        // Only (3,1) is destroyed: the blast stops at the first crate in its row and does not
        // reach four cells down.
        assertEquals(setOf(cell(4, 1), cell(1, 5), cell(6, 2)), left.toSet(), "(3,1) shields (4,1); (1,5) is out of reach")
        // No ExplodesOnDeath entity is left once the blast has been handled.
        assertTrue(game.entities(Aspect.all(ExplodesOnDeath::class.java)).isEmpty())
    }
}
