/*
 * Artemis component holding an entity's animation, animation set, pause flag and timer; both
 * animation fields default to shared missing-animation placeholders.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import uk.me.fantastic.retro.Resources
import uk.me.fantastic.retro.utils.AnimSet

class Anim : Component() {
    var animation: Animation<TextureRegion> =
            Resources.MISSING_ANIMATION
    var animSet: AnimSet = Resources.MISSING_ANIMSET
    var paused = false
    var timer = 0f
}
