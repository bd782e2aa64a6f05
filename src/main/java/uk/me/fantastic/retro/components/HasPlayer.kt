/*
 * Links an entity to a Player; the transient field is skipped by Java serialization.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import uk.me.fantastic.retro.games.Player

class HasPlayer : Component() {
    @Transient var player: Player? = null
}
