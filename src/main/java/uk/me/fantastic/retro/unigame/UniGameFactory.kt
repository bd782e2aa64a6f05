package uk.me.fantastic.retro.unigame

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import uk.me.fantastic.retro.games.GameFactory
import uk.me.fantastic.retro.screens.GameSession

class UniGameParams(val powerupFactories: List<PowerupFactory>,
                    val characterFactory: AbstractCharacterFactory,
                    val crateDensityPercent: Int,
                    val crateWidthInPixels: Float,
                    val crateAnimation: Animation<TextureRegion>)

/** A game factory whose games all run on the UniGame engine, set up by [uniGameParams]. */
open class UniGameFactory(name: String, val tags: List<String>, val uniGameParams: UniGameParams) : GameFactory(name) {
    override fun create(session: GameSession) = UniGame(session, uniGameParams)
}
