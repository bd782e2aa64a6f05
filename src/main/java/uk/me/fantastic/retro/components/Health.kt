package uk.me.fantastic.retro.components

import com.artemis.Component

/** Removed from play when it reaches zero or below. */
class Health(var health: Float = 0f) : Component()
