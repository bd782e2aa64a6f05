/*
 * Artemis component holding current and previous coordinates, with Euclidean distance helpers and
 * tile snapping.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import com.badlogic.gdx.math.Vector3
import uk.me.fantastic.retro.sqrt

class Position(var x: Float = 50f, var y: Float = 50f) : Component() {
    var px = 50f
    var py = 50f
    var resetToPreviousPosPlease = false

    /**
     * The comparison is strict, so a distance of exactly d is not close; d defaults to 40.
     */
    fun isCloseTo(destination: Pair<Float, Float>, d: Int = 40): Boolean {
        return distanceTo(destination) < d
    }

    fun distanceTo(destination: Pair<Float, Float>): Float {
        val dx = destination.first
        val dy = destination.second
        return sqrt((dx-x)*(dx-x) + (dy-y)*(dy-y))
    }

    fun distanceTo(destination: Position): Float {
        return distanceTo(destination.x to destination.y)
    }

    /**
     * Ignores the vector's z coordinate; only x and y count.
     */
    fun distanceTo(destination: Vector3): Float {
        return distanceTo(destination.x to destination.y)
    }

    // Snap to the centre of the 16-pixel tile this position is in
    fun moveToNearestTile() {
        // Example: x 37 gives 37/16 = 2.31, truncated to 2, then 2 * 16 + 8 = 40.
        x = (x/16).toInt() * 16f + 8f
        y = (y/16).toInt() * 16f + 8f
    }
}
