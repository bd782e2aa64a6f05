package uk.me.fantastic.retro.components

import com.artemis.Component

/**
 * Defaults to zero cornerSlip, and movement is not limited to four directions.
 */
class AnyDirectionEngine : Component() {
    var cornerSlip: Float = 0f
    /** Set true if this thing can only move in four directions. */
    var fourDirectionsOnly = false
}
