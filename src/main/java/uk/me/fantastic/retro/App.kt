/*
 * Starts the application: create sets the shared App.app, the game list and the game select
 * screen, then shows that screen. The companion's log functions go through App.app's Logger, so
 * they work only after create has run.
 */
package uk.me.fantastic.retro

import com.badlogic.gdx.Game
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.screens.GameSelectScreen
import uk.me.fantastic.retro.unigame.BomberUniGameFactory
import java.io.File

/** Writes each line to stdout and appends it to the log file. */
class Logger(val path: String) {
    fun log(message: String) {
        println(message)
        // The log's folder is created first, so the first write works on a fresh machine; each
        // call reopens the file and appends.
        File(path).apply { parentFile.mkdirs() }.appendText(message + "\n")
    }
}

class App : Game() {
    val logger = Logger(LOG_FILE_PATH)

    override fun create() {
        app = this
        games = listOf(BomberUniGameFactory())
        gameSelectScreen = GameSelectScreen()
        setScreen(gameSelectScreen)
    }

    companion object {
        val PREF_DIR: String = System.getProperty("user.home") + File.separator + ".retro"
        val LOG_FILE_PATH: String = PREF_DIR + File.separator + "log.txt"

        lateinit var app: App
        lateinit var games: List<GameFactory>
        lateinit var gameSelectScreen: GameSelectScreen

        fun log(tag: String, message: String) = log("$tag: $message")

        fun log(message: String) = app.logger.log(message)
    }
}

fun sqrt(x: Float): Float = kotlin.math.sqrt(x)

