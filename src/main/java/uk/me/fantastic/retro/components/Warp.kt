/*
 * Artemis component holding warp cooldown, counter, health cost and distance.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class Warp : Component() {
    var cooldown = 20f
    var cooldownCounter = 0f
    var healthCost = 0f
    var distance = 100f
}
