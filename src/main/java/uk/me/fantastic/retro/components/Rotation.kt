/*
 * Artemis component holding a single rotation value, starting at zero.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class Rotation : Component() {
    var rotation = 0f
}
