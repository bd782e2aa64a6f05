/*
 * Places crate entities through a Crate archetype with the given animation, which defaults to
 * Resources.CRATE.
 */
package uk.me.fantastic.retro.unigame

import com.artemis.World
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion

import uk.me.fantastic.retro.unigame.entities.Crate

class  CrateFactory(val anim: Animation<TextureRegion> = Resources.CRATE, val world: World) : BasicFactory {

    /**
     * Built once, when the factory is constructed, so the world must already exist.
     */
    val archetype = Crate.Archetype(world)

    override fun build(x: Float, y: Float) {
        archetype.create(x, y, anim)
    }
}
