/*
 * A BasicFactory whose build leaves everything unchanged.
 */
package uk.me.fantastic.retro.unigame

/** Builds nothing. */
class EmptyFactory : BasicFactory {
    override fun build(x: Float, y: Float) {}
}
