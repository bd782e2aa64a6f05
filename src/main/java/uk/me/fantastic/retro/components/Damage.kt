/*
 * Artemis component carrying a damage amount and a knockback factor.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class Damage : Component() {
    var damage = 0f
    var knockback = 1f
}
