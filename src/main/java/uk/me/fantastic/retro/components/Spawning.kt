/*
 * Artemis component holding a spawn factory, interval and timer; the factory defaults to
 * EmptyFactory.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import uk.me.fantastic.retro.unigame.BasicFactory
import uk.me.fantastic.retro.unigame.EmptyFactory

class Spawning : Component() {
    var factory: BasicFactory = EmptyFactory()
    var spawnInterval = 1f
    var timer = 0f
}
