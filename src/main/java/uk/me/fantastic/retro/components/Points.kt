/*
 * A component with no fields; an entity either carries it or not.
 */
package uk.me.fantastic.retro.components

import com.artemis.Component

class Points : Component()
