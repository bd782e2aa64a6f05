/*
 * A component holding the input device that steers an entity, possibly none.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component
import uk.me.fantastic.retro.input.InputDevice

class InputSource(var input: InputDevice? = null) : Component()
