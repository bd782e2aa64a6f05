/*
 * Artemis component holding a lifetime and a flash time.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class Lifetime : Component() {
    var lifetime = 1f
    var flashAtTime = 2f
}
