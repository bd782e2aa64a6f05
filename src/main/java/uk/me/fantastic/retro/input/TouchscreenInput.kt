/*
 * Presents on-screen touch controls as a gamepad-style InputDevice. Both sticks read
 * TouchscreenJoystick axes and pass them through filterDeadzone, each with its own threshold. A
 * second touch pointer acts as the A button, while triggers and every other button report
 * released.
 */
package uk.me.fantastic.retro.input

import com.badlogic.gdx.Gdx
import uk.me.fantastic.retro.systems.TouchscreenJoystick
import uk.me.fantastic.retro.utils.Vec

class TouchscreenInput : InputDevice() {
    /**
     * The touchscreen has no analog triggers, so both always read zero.
     */
    override fun getLeftTrigger(): Float {
        return 0f
    }

    override fun getRightTrigger(): Float {
        return 0f
    }

    // A second finger touching the screen counts as the A button
    override fun getA(): Boolean {
        return Gdx.input.isTouched(1)
    }

    override fun getB(): Boolean {
        return false
    }

    override fun getX(): Boolean {
        return false
    }

    override fun getY(): Boolean {
        return false
    }

    override fun getLeftBumper(): Boolean {
        return false
    }

    override fun getRightBumper(): Boolean {
        return false
    }

    override fun getLeftStick(): Vec {
        val x: Float = TouchscreenJoystick.getLStickHorizontalAxis()
        val y: Float = TouchscreenJoystick.getLStickVerticalAxis()
        // Both axes go to filterDeadzone together with a threshold of 0.15.
        val shiftedValues: Pair<Float, Float> = filterDeadzone(0.15f, x, y)
        return Vec(shiftedValues.first, shiftedValues.second)
    }

    override fun getRightStick(): Vec {
        val x: Float = TouchscreenJoystick.getRStickHorizontalAxis()
        val y: Float = TouchscreenJoystick.getRStickVerticalAxis()
        // The right stick uses a threshold of 0.6, four times the left stick's 0.15.
        val shiftedValues: Pair<Float, Float> = filterDeadzone(0.6f, x, y)
        return Vec(shiftedValues.first, shiftedValues.second)
    }
}
