package uk.me.fantastic.retro

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.input.InputDevice
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.utils.Vec
import java.lang.reflect.Proxy
import java.nio.IntBuffer

/** An implementation of [type] that answers through [answer], or with a zero, false or null. */
fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                Int::class.java -> 0
                Float::class.java -> 0f
                Long::class.java -> 0L
                Boolean::class.java -> false
                else -> null
            }
        })

/** A GL that does nothing, but whose shaders compile and link. Outside Headless, which the GL thread must not wait for. */
private fun fakeGL() = fake(GL20::class.java) { name, args ->
    when (name) {
        "glGetShaderiv", "glGetProgramiv" -> (args[2] as IntBuffer).put(0,
                if (args[1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS) 1 else 0)
        "glGetError" -> 0
        else -> 1
    }
}

/** Starts App once in a headless application on a GL whose shaders compile; its loop does not run. */
object Headless {
    init {
        Gdx.gl = fakeGL()
        Gdx.gl20 = Gdx.gl
        var failure: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failure = e }
        HeadlessApplication(App(), HeadlessApplicationConfiguration().apply { updatesPerSecond = -1 })
        while (runCatching { App.gameSelectScreen }.isFailure) {
            failure?.let { throw it }
            Thread.sleep(10)
        }
    }

    /** Keyboard held and just pressed, for the next frames. */
    fun keys(held: Set<Int> = emptySet(), justPressed: Set<Int> = emptySet()) {
        Gdx.input = fake(Input::class.java) { name, args ->
            when (name) {
                "isKeyPressed" -> args[0] in held || (args[0] == Input.Keys.ANY_KEY && held.isNotEmpty())
                "isKeyJustPressed" -> args[0] in justPressed || (args[0] == Input.Keys.ANY_KEY && justPressed.isNotEmpty())
                else -> null
            }
        }
    }
}

class ScriptedInput : InputDevice() {
    var stick = Vec(0f, 0f)
    var aim = Vec(0f, 0f)
    var pressed = false
    override fun getLeftTrigger() = 0f
    override fun getRightTrigger() = 0f
    override fun getA() = pressed
    override fun getB() = false
    override fun getX() = false
    override fun getY() = false
    override fun getLeftBumper() = false
    override fun getRightBumper() = false
    override fun getLeftStick() = stick
    override fun getRightStick() = aim
}

fun scriptedPlayers(n: Int) = (1..n).map { Player(ScriptedInput(), "P$it", Color.RED, Color.BLUE) }

val Player.scripted get() = input as ScriptedInput

/** Runs the session as the screen would, frame by frame at 60 a second. */
fun GameSession.run(seconds: Float) = repeat((seconds * 60).toInt()) { render(1 / 60f) }
