package uk.me.fantastic.retro.components

import com.artemis.Component
import com.badlogic.gdx.math.Rectangle
import uk.me.fantastic.retro.unigame.Level

class CollisionBox : Component() {
    /**
     * The default box is 8 by 8 units, with its corner at the origin.
     */
    var rect = Rectangle(0f,0f,8f,8f)
    var bounciness = 0f
    var antifriction = 1f
    /** Whether tiles that only partly block count for collisions. */
    var collideWithPartialBlocks: Boolean = true
    var tilesColliding : Int = 0
    var bgTest = Level.BlockedTile(false, true)
}
