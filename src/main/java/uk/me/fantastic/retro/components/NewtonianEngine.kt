package uk.me.fantastic.retro.components

import com.artemis.Component

/** Speeds up towards the stick's direction at [acceleration], up to [maxSpeed]. */
class NewtonianEngine(var acceleration: Float = 0f, var maxSpeed: Float = 0f) : Component()
