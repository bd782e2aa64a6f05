package uk.me.fantastic.retro.systems

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.MathUtils

/**
 * Two virtual sticks from touches: a finger that went down on the left half of the screen is the
 * left stick, one on the right half the right stick, each measured from where it went down. On
 * the desktop the mouse is pointer 0.
 */
object TouchscreenJoystick {
    private const val POINTERS = 10
    /** Pixels of drag for a full -1..1 deflection. */
    private const val RADIUS = 64f
    private val down = BooleanArray(POINTERS)
    private val downX = FloatArray(POINTERS)
    private val downY = FloatArray(POINTERS)

    private fun axis(leftHalf: Boolean, vertical: Boolean): Float {
        var result = 0f
        for (p in 0 until POINTERS) {
            if (!Gdx.input.isTouched(p)) {
                down[p] = false
                continue
            }
            if (!down[p]) {
                down[p] = true
                downX[p] = Gdx.input.getX(p).toFloat()
                downY[p] = Gdx.input.getY(p).toFloat()
            }
            if (result == 0f && (downX[p] < Gdx.graphics.width / 2f) == leftHalf) {
                val d = if (vertical) Gdx.input.getY(p) - downY[p] else Gdx.input.getX(p) - downX[p]
                result = MathUtils.clamp(d / RADIUS, -1f, 1f)
            }
        }
        return result
    }

    fun getLStickHorizontalAxis() = axis(leftHalf = true, vertical = false)
    fun getLStickVerticalAxis() = axis(leftHalf = true, vertical = true)
    fun getRStickHorizontalAxis() = axis(leftHalf = false, vertical = false)
    fun getRStickVerticalAxis() = axis(leftHalf = false, vertical = true)
}
