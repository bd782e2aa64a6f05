/*
 * Gathers one Artemis ComponentMapper per component type in a single object, so game code can
 * reach the components of entities through shared fields instead of fetching each mapper itself.
 */
package uk.me.fantastic.retro.unigame

import com.artemis.ComponentMapper
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.Damage
import uk.me.fantastic.retro.components.Gun
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.Image
import uk.me.fantastic.retro.components.InputSource
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.NewtonianEngine
import uk.me.fantastic.retro.components.Owner
import uk.me.fantastic.retro.components.Points
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Text
import uk.me.fantastic.retro.components.Velocity

/**
 * Every field is lateinit with no initializer here, so each one must be assigned before it is
 * first read; reading an unassigned field throws UninitializedPropertyAccessException.
 */
class GameMappers {
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var imageMapper: ComponentMapper<Image>
    lateinit var inputSourceMapper: ComponentMapper<InputSource>
    lateinit var lifetimeMapper: ComponentMapper<Lifetime>
    lateinit var ownerMapper: ComponentMapper<Owner>
    /**
     * This field maps the HasPlayer component, even though its name is shorter.
     */
    lateinit var playerMapper: ComponentMapper<HasPlayer>
    lateinit var newtonianEngineMapper: ComponentMapper<NewtonianEngine>
    lateinit var gunMapper: ComponentMapper<Gun>
    lateinit var healthMapper: ComponentMapper<Health>
    lateinit var damageMapper: ComponentMapper<Damage>
    lateinit var textMapper: ComponentMapper<Text>
    lateinit var pointsMapper: ComponentMapper<Points>
    lateinit var animMapper: ComponentMapper<Anim>
}
