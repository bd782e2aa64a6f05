/*
 * Artemis component holding explosion settings: grid range and diagonals, range and damage.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class ExplodesOnDeath : Component() {
    /** Size in tiles. */
    var gridRange = 0
    var gridDiagonals = false
    var range = 8f
    var explosiveDamage = 0f
}
