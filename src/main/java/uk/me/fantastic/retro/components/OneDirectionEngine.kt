/*
 * Component with fixed rotation speed and drag; both are read-only vals.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class OneDirectionEngine : Component() {
    val rotSpeed = 200f
    val drag = 2f
}
