package uk.me.fantastic.retro.utils

/** A stick reading; y is positive downwards. */
data class Vec(val x: Float, val y: Float) {
    fun xy(): Pair<Float, Float> = x to y
}
