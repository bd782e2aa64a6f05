/*
 * Two overlap-driven systems. BulletHits tests every damaging shot against Health targets that
 * carry no Damage themselves, and applies its effect to the first one found. PowerupCollector
 * tests every powerup against player characters. Both call firstOverlap with the subscription, the
 * entity, a second id (the shooter for shots, -1 for powerups), and the position and box mappers.
 */
package uk.me.fantastic.retro.systems

import com.artemis.Aspect
import com.artemis.ComponentMapper
import com.artemis.EntitySubscription
import com.artemis.systems.IteratingSystem
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.Damage
import uk.me.fantastic.retro.components.DiesImmediatelyOnSpriteCollision
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.IsPowerup
import uk.me.fantastic.retro.components.Owner
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.unigame.Damager
import uk.me.fantastic.retro.unigame.UniGame

/**
 * A shot that meets something with Health, other than its owner, takes its Damage off, pushes it
 * by the shot's velocity times the knockback, and dies if it DiesImmediatelyOnSpriteCollision.
 */
class BulletHits(val game: UniGame) : IteratingSystem(
        Aspect.all(Damage::class.java, Position::class.java, CollisionBox::class.java, Owner::class.java)) {
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var boxMapper: ComponentMapper<CollisionBox>
    lateinit var damageMapper: ComponentMapper<Damage>
    lateinit var ownerMapper: ComponentMapper<Owner>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var diesMapper: ComponentMapper<DiesImmediatelyOnSpriteCollision>
    lateinit var targets: EntitySubscription
    lateinit var damager: Damager

    override fun initialize() {
        targets = world.aspectSubscriptionManager.get(Aspect.all(Health::class.java, Position::class.java,
                CollisionBox::class.java).exclude(Damage::class.java))
        damager = Damager(game, world)
    }

    override fun process(entityId: Int) {
        // At most one target is hit per shot each frame; with no overlap, nothing happens.
        val victim = targets.firstOverlap(entityId, ownerMapper[entityId].entity, positionMapper, boxMapper) ?: return
        val damage = damageMapper[entityId]
        damager.doDamage(victim, damage.damage)
        // Knockback needs velocity on both sides: a shot without Velocity pushes nothing, and a
        // victim without Velocity is not moved. Velocity (100, 0) with knockback 0.5 adds (50, 0).
        val push = velocityMapper.getSafe(entityId, null)
        velocityMapper.getSafe(victim, null)?.let {
            if (push != null) {
                it.x += push.x * damage.knockback
                it.y += push.y * damage.knockback
            }
        }
        // A shot without this component stays alive and is tested again next frame.
        if (diesMapper.has(entityId)) world.delete(entityId)
    }
}

/** A character that touches a powerup gets it, and the powerup goes. */
class PowerupCollector : IteratingSystem(Aspect.all(IsPowerup::class.java, Position::class.java, CollisionBox::class.java)) {
    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var boxMapper: ComponentMapper<CollisionBox>
    lateinit var powerupMapper: ComponentMapper<IsPowerup>
    lateinit var characters: EntitySubscription

    override fun initialize() {
        characters = world.aspectSubscriptionManager.get(Aspect.all(HasPlayer::class.java, Position::class.java,
                CollisionBox::class.java))
    }

    override fun process(entityId: Int) {
        val character = characters.firstOverlap(entityId, -1, positionMapper, boxMapper) ?: return
        // Deletion depends on doPowerup's result, so a powerup it reports false for stays and is
        // offered again next frame.
        if (powerupMapper[entityId].doPowerup(character, world)) world.delete(entityId)
    }
}
