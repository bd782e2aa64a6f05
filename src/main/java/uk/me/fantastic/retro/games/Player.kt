/*
 * A player's input device, name and two colours, with running health totals.
 */
package uk.me.fantastic.retro.games

import com.badlogic.gdx.graphics.Color
import uk.me.fantastic.retro.input.InputDevice

class Player(val input: InputDevice, val name: String, val color: Color, val color2: Color) {
    var startingHealth = 0f
    var healthLost = 0f
}
