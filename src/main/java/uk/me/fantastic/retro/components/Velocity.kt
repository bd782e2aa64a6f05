package uk.me.fantastic.retro.components

import com.artemis.Component

/** Units per second. */
class Velocity(var x: Float = 0f, var y: Float = 0f) : Component()
