package uk.me.fantastic.retro.components

import com.artemis.Component

/** Friction slows each axis of the velocity no lower than this. */
class MinVelocity(var x: Float = 0f, var y: Float = 0f) : Component()
