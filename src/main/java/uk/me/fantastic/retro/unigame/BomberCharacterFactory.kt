/*
 * Builds bomber characters from CharacterFactory's spawn and entity setup, with trigger off and
 * the BOMBBOTS animations, then adds a Bomber component and adjusts the collision box and
 * movement.
 */
package uk.me.fantastic.retro.unigame

import com.badlogic.gdx.math.Rectangle

import uk.me.fantastic.retro.components.AnyDirectionEngine
import uk.me.fantastic.retro.components.Bomber
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.games.Player

class BomberCharacterFactory(health: Float, bulletSpeed: Float, knockBack: Float,
                              rate: Float, maxSpeed: Float, acceleration: Float)
    : CharacterFactory(health, bulletSpeed, knockBack, rate, maxSpeed, acceleration,
        trigger = false, anims = Resources.BOMBBOTS) {

        override fun createCharacter(player: Player): Int {

        val i = super.createCharacter(player)
        world.getMapper(Bomber::class.java).create(i)

        // The 12 by 12 box is set only if the character already has a CollisionBox.
        world.getMapper(CollisionBox::class.java).getSafe(i, null)?.let {
            it.rect = Rectangle(0f, 0f, 12f, 12f)
        }

        // The engine is present because the superclass creates it; movement is limited to four
        // directions and cornerSlip is 100.
        world.getMapper(AnyDirectionEngine::class.java).getSafe(i, null)?.let {
            it.fourDirectionsOnly = true
            it.cornerSlip = 100f
        }



        return i
    }
}
