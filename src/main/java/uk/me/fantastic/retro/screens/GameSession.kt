package uk.me.fantastic.retro.screens

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import uk.me.fantastic.retro.App
import uk.me.fantastic.retro.Resources
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.games.TournamentFactory
import uk.me.fantastic.retro.input.KeyboardInput
import uk.me.fantastic.retro.input.TouchscreenInput

/**
 * Runs the games of [factory] for one set of players, one game, or a round each of a tournament.
 * When a game ends its result shows for a while, then the next round starts or the game select
 * screen returns. Esc leaves at any time.
 */
class GameSession(val factory: GameFactory, val players: List<Player> = defaultPlayers()) : ScreenAdapter() {
    enum class GameState { PLAY, GAMEOVER }

    var state = GameState.PLAY
    val rounds = (factory as? TournamentFactory)?.rounds ?: 1
    var round = 1
    val wins = HashMap<Player, Int>()
    private var resultTimer = 0f
    var game = factory.create(this)

    /** Called by the game when it has ended, with its winner, if any. */
    fun gameOver(winner: Player?) {
        state = GameState.GAMEOVER
        resultTimer = RESULT_TIME
        if (winner != null) wins[winner] = (wins[winner] ?: 0) + 1
    }

    /** The player with most round wins, or null for a tie. */
    fun champion(): Player? {
        val most = wins.values.maxOrNull() ?: return null
        return wins.keys.singleOrNull { wins[it] == most }
    }

    override fun show() = game.show()

    override fun hide() {
        game.hide()
        game.dispose()
    }

    override fun resize(width: Int, height: Int) = game.resize(width, height)

    override fun render(delta: Float) {
        if (Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
            App.app.screen = App.gameSelectScreen
            return
        }
        game.render(delta)
        if (state != GameState.GAMEOVER) return
        if (factory is TournamentFactory && round == rounds) drawChampion()
        resultTimer -= delta
        if (resultTimer > 0) return
        if (round < rounds) {
            hide()
            round++
            state = GameState.PLAY
            game = factory.create(this)
            game.show()
        } else {
            App.app.screen = App.gameSelectScreen
        }
    }

    private fun drawChampion() {
        val text = champion()?.let { "${it.name} wins the tournament" } ?: "The tournament is a draw"
        game.batch.begin()
        Resources.FONT.draw(game.batch, text, 0f, game.height / 2f - 30f, game.width.toFloat(), Align.center, false)
        game.batch.end()
    }

    companion object {
        const val RESULT_TIME = 3f

        fun defaultPlayers() = listOf(
                Player(KeyboardInput.wasd(), "WASD", Color.RED, Color.ORANGE),
                Player(KeyboardInput.arrows(), "ARROWS", Color.BLUE, Color.SKY),
                Player(TouchscreenInput(), "TOUCH", Color.GREEN, Color.LIME))
    }
}
