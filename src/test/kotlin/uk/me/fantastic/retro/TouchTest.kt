/*
 * Feeds TouchscreenInput a fake Graphics 800 pixels wide and a fake Input backed by the touches
 * map, which maps a pointer to its x and y. The test moves fingers and reads the sticks. The
 * assertions fix 64 pixels from the finger's starting point as full deflection on both sticks, a
 * 0.15 dead zone on the left, 0.6 on the right, and clamping at 1. The real Graphics and an empty
 * key Input are restored at the end.
 */
package uk.me.fantastic.retro

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.Input
import uk.me.fantastic.retro.input.TouchscreenInput
import uk.me.fantastic.retro.utils.Vec
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TouchTest {
    init {
        Headless
    }

    /**
     * Pointer index mapped to screen x and y; a pointer is touched while it has an entry.
     */
    private val touches = HashMap<Int, Pair<Int, Int>>()

    @Test
    fun `fingers on each half of the screen are the two sticks, a second finger is A`() {
        val graphics = Gdx.graphics
        // With width 800, x values of 600 and above fall in the right half and those around 100 in
        // the left.
        Gdx.graphics = fake(Graphics::class.java) { name, _ -> if (name == "getWidth") 800 else null }
        Gdx.input = fake(Input::class.java) { name, args ->
            when (name) {
                "isTouched" -> args[0] in touches
                "getX" -> touches[args[0]]?.first
                "getY" -> touches[args[0]]?.second
                else -> null
            }
        }
        try {
            val device = TouchscreenInput()
            touches[0] = 100 to 300
            assertEquals(Vec(0f, 0f), device.leftStick)
            touches[0] = 132 to 300
            // 32 pixels right of the start at 100 is half of 64, giving 0.5.
            assertEquals(Vec(0.5f, 0f), device.leftStick)
            touches[0] = 105 to 302
            // An offset of (5,2) is about 0.08 of 64 pixels, below the 0.15 dead zone.
            assertEquals(Vec(0f, 0f), device.leftStick, "inside the 0.15 dead zone")
            touches[0] = 100 to 400
            // 100 pixels down is about 1.56 of full deflection and clamps to 1. Screen y grows
            // downward, so the y component is positive.
            assertEquals(Vec(0f, 1f), device.leftStick, "down is positive and the stick stops at 1")
            assertFalse(device.a)

            touches[1] = 600 to 300
            assertEquals(Vec(0f, 0f), device.rightStick)
            // A second finger on the screen reads as A.
            assertTrue(device.a)
            touches[1] = 630 to 300
            // 30 pixels is about 0.47, below the right stick's 0.6 dead zone.
            assertEquals(Vec(0f, 0f), device.rightStick, "inside the 0.6 dead zone")
            touches[1] = 600 to 252
            // 48 pixels up is 0.75 of 64, negative because it is upward.
            assertEquals(Vec(0f, -0.75f), device.rightStick)
            assertEquals(Vec(0f, 1f), device.leftStick)

            touches.clear()
            assertEquals(Vec(0f, 0f), device.leftStick)
            touches[0] = 700 to 100
            // This read records 700,100 as where the new right-half finger started, so 764 is a
            // full 64 pixels.
            device.rightStick
            touches[0] = 764 to 100
            assertEquals(Vec(1f, 0f), device.rightStick, "a new finger on the right half is the right stick")
            assertEquals(Vec(0f, 0f), device.leftStick)
        } finally {
            // Puts back the real Graphics and replaces the touch-backed Input with an empty key
            // fake.
            Gdx.graphics = graphics
            Headless.keys()
        }
    }
}
