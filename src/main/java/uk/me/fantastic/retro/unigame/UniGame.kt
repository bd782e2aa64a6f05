/*
 * Sets up and runs one round. It builds an artemis World with the game's systems, creates a
 * character for each player, scatters crates, and turns each crate's removal into a powerup drop.
 * doLogic steps the world by the frame delta. While the session is in play, it then counts the
 * player entities left and declares a winner or a draw, shown as a timed message. Drawing goes
 * through the MultiRenderSystem, which is also the world's last system.
 */
package uk.me.fantastic.retro.unigame

import com.artemis.EntitySubscription.SubscriptionListener
import com.artemis.MultiRenderSystem
import com.artemis.World
import com.artemis.WorldConfigurationBuilder
import com.artemis.utils.IntBag
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.MathUtils
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Text
import uk.me.fantastic.retro.games.SimpleGame
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.systems.BombDropper
import uk.me.fantastic.retro.systems.BulletHits
import uk.me.fantastic.retro.systems.EngineSystem
import uk.me.fantastic.retro.systems.Exploder
import uk.me.fantastic.retro.systems.GunShooter
import uk.me.fantastic.retro.systems.HealthSystem
import uk.me.fantastic.retro.systems.LifetimeSystem
import uk.me.fantastic.retro.systems.MovementSystem
import uk.me.fantastic.retro.systems.PowerupCollector
import uk.me.fantastic.retro.systems.SpawnSystem
import uk.me.fantastic.retro.unigame.entities.Crate
import uk.me.fantastic.retro.unigame.entities.Message
import kotlin.math.abs

/**
 * A game on the UniGame engine: an artemis World on a [background] level, with one character per
 * player of the session and crates on crateDensityPercent of the floor cells away from the spawn
 * points. A destroyed crate leaves a powerup chosen by weight. The game ends when at most one
 * player is left (none, when it began with one).
 */
class UniGame(session: GameSession, val params: UniGameParams, val background: Level = Level("level.txt"))
    : SimpleGame(session, background.width, background.height,
        uk.me.fantastic.retro.Resources.FONT, uk.me.fantastic.retro.Resources.FONT, false) {

    val renderSystem = MultiRenderSystem(this)
    /**
     * Systems run in this order on every process(), so EngineSystem sets velocity before
     * MovementSystem moves by it, and the render system runs last.
     */
    val world = World(WorldConfigurationBuilder().with(
            SpawnSystem(this), EngineSystem(), BombDropper(session), GunShooter(session), MovementSystem(this),
            BulletHits(this), PowerupCollector(), LifetimeSystem(), HealthSystem(), Exploder(this), renderSystem)
            .build())
    private val characterFactory = params.characterFactory

    init {
        // The factory gets the level and world before any character is created.
        characterFactory.initialize(background, world)
        for (player in session.players) {
            characterFactory.createCharacter(player)
            // Lets the next spawn point be chosen away from the characters made so far.
            world.delta = 0f
            // A zero delta processes the new character without advancing time.
            world.process()
        }
        val crateArchetype = Crate.Archetype(world)
        // Floor cells within one tile, by Manhattan distance, of a spawn point stay clear. A spawn
        // at (24, 24) keeps (40, 24) free but not (40, 40), which is 32 away.
        background.floorCells
                .filter { (x, y) -> background.spawnPoints.none { abs(it.first - x) + abs(it.second - y) <= Level.TILE } }
                .filter { MathUtils.random(99) < params.crateDensityPercent }
                .forEach { (x, y) ->
                    val crate = crateArchetype.create(x, y, params.crateAnimation)
                    // Overrides the archetype's 16-pixel box with the game's crate width.
                    world.getMapper(CollisionBox::class.java)[crate].rect.setSize(params.crateWidthInPixels)
                }
        // From here on, every entity that leaves the crate subscription leaves a powerup, chosen
        // by weight, at its position.
        world.aspectSubscriptionManager.get(Crate.aspect)
                .addSubscriptionListener(object : SubscriptionListener {
                    override fun inserted(entities: IntBag) {}

                    override fun removed(entities: IntBag) {
                        for (i in 0 until entities.size()) {
                            val position = world.getMapper(Position::class.java)[entities[i]]
                            PowerupFactory.choose(params.powerupFactories).build(world, position.x, position.y)
                        }
                    }
                })
    }

    override fun show() {}

    override fun hide() {}

    override fun dispose() {
        world.dispose()
        super.dispose()
    }

    override fun doLogic(delta: Float) {
        world.delta = delta
        world.process()
        // Once the session has left PLAY, no result is declared again.
        if (session.state != GameSession.GameState.PLAY) return
        val alive = characterFactory.playerEntities.entities
        // With several players the round goes on while more than one character lives, and a lone
        // player plays until theirs is gone. With 3 players, 2 alive means carry on and 1 alive
        // means that player wins.
        if (alive.size() > (if (session.players.size > 1) 1 else 0)) return
        // No one left means a draw.
        val winner = if (alive.isEmpty) null else world.getMapper(HasPlayer::class.java)[alive[0]].player
        val message = world.create(Message.builder.build(world))
        world.getMapper(Text::class.java)[message].apply {
            text = if (winner == null) "DRAW" else "${winner.name} WINS"
            color = winner?.color2 ?: Color.WHITE
        }
        // The message lasts twice the session's result time.
        world.getMapper(Lifetime::class.java)[message].lifetime = GameSession.RESULT_TIME * 2
        session.gameOver(winner)
    }

    override fun doDrawing(batch: Batch) = renderSystem.draw(batch)
}
