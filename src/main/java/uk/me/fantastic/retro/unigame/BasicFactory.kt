/*
 * Contract for factories that place one object at given x and y coordinates.
 */
package uk.me.fantastic.retro.unigame

interface BasicFactory {
    fun build(x: Float, y: Float)
}
