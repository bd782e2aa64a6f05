package uk.me.fantastic.retro.components

import com.artemis.Component

/** The entity that made this one, such as a bullet's shooter or a bomb's bomber. */
class Owner(var entity: Int = -1) : Component()
