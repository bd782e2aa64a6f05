/*
 * Checks that a trigger gun fires nothing until the A button is held, then fires a fan of three
 * bullets around the right-stick direction that damage and push back the other character. The
 * factory builds a UniGame with one no-powerup factory and trigger-driven characters. The test
 * places both characters, widens the shooter's Gun, then drives ScriptedInput through
 * GameSession.run in three phases: idle aim, pressed, and released.
 */
package uk.me.fantastic.retro

import com.artemis.Aspect
import uk.me.fantastic.retro.components.Damage
import uk.me.fantastic.retro.components.Gun
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.CharacterFactory
import uk.me.fantastic.retro.unigame.PowerupFactory
import uk.me.fantastic.retro.unigame.Resources
import uk.me.fantastic.retro.unigame.UniGame
import uk.me.fantastic.retro.unigame.UniGameParams
import uk.me.fantastic.retro.utils.Vec
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.atan2

class GunTest {
    /**
     * Touching Headless runs its initializer once, so the headless App and fake GL exist before
     * any GameSession is built.
     */
    init {
        Headless
    }

    private val shooters = object : GameFactory("Shooters") {
        override fun create(session: GameSession) = UniGame(session, UniGameParams(listOf(PowerupFactory.NoPowerup(1f)),
                CharacterFactory(health = 10f, bulletSpeed = 200f, knockBack = 1f, rate = 4f, maxSpeed = 100f,
                        acceleration = 1000f, trigger = true, anims = Resources.BOMBBOTS),
                0, 15f, Resources.CRATE))
    }

    @Test
    fun `a gun fires its spread of bullets along the right stick and they hurt the other character`() {
        val (p1, p2) = scriptedPlayers(2)
        val session = GameSession(shooters, listOf(p1, p2))
        val game = session.game as UniGame
        val a = game.entityOf(p1)!!
        val b = game.entityOf(p2)!!
        game.place(a, cell(1, 1))
        game.place(b, cell(9, 1))
        game.world.getMapper(Gun::class.java)[a].apply {
            multiplier = 3
            spread = 0.2f
        }
        p1.scripted.aim = Vec(1f, 0f)
        // 0.1 seconds is six 1/60 frames of aiming without pressing.
        session.run(0.1f)
        assertTrue(game.entities(Aspect.all(Damage::class.java)).isEmpty(), "a trigger gun waits for fire")

        p1.scripted.pressed = true
        // A single frame, so the bullets counted next come from the first firing only.
        session.run(1 / 60f)
        val velocities = game.world.getMapper(Velocity::class.java)
        val angles = game.entities(Aspect.all(Damage::class.java)).map { atan2(velocities[it].y, velocities[it].x) }
        // Aiming along (1,0) gives a base angle of 0, and spread 0.2 over three bullets is
        // expected at -0.1, 0 and 0.1 radians. Rounding to hundredths absorbs float error.
        assertEquals(listOf(-0.1f, 0f, 0.1f), angles.sorted().map { Math.round(it * 100) / 100f })

        p1.scripted.pressed = false
        // Sixty frames with the trigger released, giving the bullets time to reach b and resolve
        // their hits.
        session.run(1f)
        assertTrue(game.world.getMapper(Health::class.java)[b].health < 10f)
        // b starts right of the shooter, so knockback must push it further along +x.
        assertTrue(game.positions[b].x > cell(9, 1).first, "knocked back")
    }
}
