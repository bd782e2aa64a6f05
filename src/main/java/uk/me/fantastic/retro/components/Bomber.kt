package uk.me.fantastic.retro.components

import com.artemis.Component

/** Drops bombs whose blasts reach [gridrange] tiles, at most [maxBombs] at once. */
class Bomber(var gridrange: Int = 2, var maxBombs: Float = 1f) : Component()
