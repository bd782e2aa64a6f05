/*
 * Marker component with no data; its presence on an entity is the flag.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class DiesImmediatelyOnSpriteCollision : Component()
