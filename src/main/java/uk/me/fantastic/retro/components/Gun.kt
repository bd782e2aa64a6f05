/*
 * Artemis component holding a gun's rate, cooldown, bullet and spread settings;
 * IsPowerup.doPowerup adds to several of them and scales spread.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class Gun : Component() {
    var rate = 20f
    var cooldown = 0f
    var bulletSpeed = 300f
    var knockBack = 1f
    var hasTrigger = false
    var hasMomentum = true
    var direction: Float? = 0f
    var explosionSize = 0
    var bulletBounciness = 0f
    var bulletAntifriction = 1f
    var multiplier = 1
    var spread = 0.3f
}
