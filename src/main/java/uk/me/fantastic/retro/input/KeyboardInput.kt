/*
 * Maps five keys onto the InputDevice controls. Four keys form a digital stick, and one key is
 * button A, which the base class also reports as fire.
 */
package uk.me.fantastic.retro.input

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import uk.me.fantastic.retro.utils.Vec

/** A desktop player on the keyboard; the stick moves and aims alike. */
class KeyboardInput(val upKey: Int, val downKey: Int, val leftKey: Int, val rightKey: Int, val fireKey: Int) : InputDevice() {

    private fun key(k: Int) = if (Gdx.input.isKeyPressed(k)) 1f else 0f

    override fun getLeftTrigger() = 0f
    override fun getRightTrigger() = 0f
    override fun getA() = Gdx.input.isKeyPressed(fireKey)
    override fun getB() = false
    override fun getX() = false
    override fun getY() = false
    override fun getLeftBumper() = false
    override fun getRightBumper() = false
    /**
     * Opposite keys cancel, so holding left and right gives x 0. Down gives y 1, matching the
     * downward stick y.
     */
    override fun getLeftStick() = Vec(key(rightKey) - key(leftKey), key(downKey) - key(upKey))
    override fun getRightStick() = leftStick

    companion object {
        fun wasd() = KeyboardInput(Keys.W, Keys.S, Keys.A, Keys.D, Keys.SPACE)
        fun arrows() = KeyboardInput(Keys.UP, Keys.DOWN, Keys.LEFT, Keys.RIGHT, Keys.ENTER)
    }
}
