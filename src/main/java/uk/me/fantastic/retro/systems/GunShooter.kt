/*
 * Spawns bullets for entities that have a Gun and an InputSource, but only while the session is in
 * PLAY. process passes the frame delta and input device to processShooting. That method ticks the
 * gun cooldown and sets gun.direction, then calls createMultipleBullets when the gun may fire.
 * createMultipleBullets fans one or more createBullet calls around the aim, and each call builds a
 * bullet from the archetype made in initialize.
 */
package uk.me.fantastic.retro.systems

import com.artemis.Archetype
import com.artemis.Aspect
import com.artemis.ComponentMapper
import com.artemis.systems.IteratingSystem
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.MathUtils
import uk.me.fantastic.retro.Prefs
import uk.me.fantastic.retro.components.Anim
import uk.me.fantastic.retro.components.CollisionBox
import uk.me.fantastic.retro.components.ColorSwap
import uk.me.fantastic.retro.components.Damage
import uk.me.fantastic.retro.components.ExplodesOnDeath
import uk.me.fantastic.retro.components.Gun
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Health
import uk.me.fantastic.retro.components.InputSource
import uk.me.fantastic.retro.components.Lifetime
import uk.me.fantastic.retro.components.MinVelocity
import uk.me.fantastic.retro.components.Owner
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.components.Rotation
import uk.me.fantastic.retro.components.Velocity
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.input.InputDevice
import uk.me.fantastic.retro.screens.GameSession
import uk.me.fantastic.retro.unigame.Level
import uk.me.fantastic.retro.unigame.Resources
import uk.me.fantastic.retro.unigame.entities.Bullet
import uk.me.fantastic.retro.unigame.entities.Character

class GunShooter(val session: GameSession) : IteratingSystem(Aspect.all(Gun::class.java, InputSource::class.java)) {
    lateinit var bulletArchetype: Archetype

    lateinit var positionMapper: ComponentMapper<Position>
    lateinit var velocityMapper: ComponentMapper<Velocity>
    lateinit var inputSourceMapper: ComponentMapper<InputSource>
    lateinit var lifetimeMapper: ComponentMapper<Lifetime>
    lateinit var ownerMapper: ComponentMapper<Owner>
    lateinit var gunMapper: ComponentMapper<Gun>
    lateinit var healthMapper: ComponentMapper<Health>
    lateinit var damageMapper: ComponentMapper<Damage>
    lateinit var minVelocityMapper: ComponentMapper<MinVelocity>
    lateinit var animMapper: ComponentMapper<Anim>

    override fun initialize() {
        super.initialize()
        // The archetype is built once here, where the world exists; createBullet needs it for
        // every bullet it spawns.
        bulletArchetype = Bullet.builder.build(world)
    }

    override fun process(entityId: Int) {
        // Outside PLAY this returns before processShooting, so cooldowns stop counting down too.
        if (session.state != GameSession.GameState.PLAY) return

        val input = inputSourceMapper[entityId].input
        if (input != null) {
            processShooting(world.delta, entityId, input)
        }
    }

    private fun processShooting(delta: Float, entityId: Int, input: InputDevice) {
        val position = positionMapper[entityId]
        val initialV = velocityMapper[entityId]
        val gun = gunMapper[entityId]
        // Rotation is optional: a ship that has one aims along its facing, and one without aims
        // with the right stick.
        val shipRotation: Rotation? = world.getMapper(Rotation::class.java).getSafe(entityId, null)
        // The cooldown drops every frame, even when not firing, so it can go below zero while the
        // gun waits.
        gun.cooldown -= delta
        val (dxv, dyv) = input.rightStick.xy()

        if (shipRotation == null) {
            // A centred stick clears the direction and returns, so a gun without a trigger stops
            // firing.
            if (dxv == 0f && dyv == 0f ) {
                gun.direction = null
                return
            }
            // The stick's y is negated before atan2, which gives radians: stick (0, -1) gives π/2,
            // and (1, 0) gives 0.
            gun.direction = MathUtils.atan2(-dyv, dxv)
        } else {
            // Rotation is in degrees and offset by 90 before conversion, so a rotation of 0 aims
            // at π/2, the same as the stick pushed to (0, -1).
            gun.direction = (shipRotation.rotation + 90f) * MathUtils.degreesToRadians
        }
        if (gun.cooldown > 0 || gun.direction == null) return

        // A trigger gun fires, and plays its sound, only while fire is held; a gun without one
        // fires whenever it is cooled down and aimed.
        if (gun.hasTrigger) {
            if (input.fire) {
                Resources.SHOOT2.play(Prefs.NumPref.FX_VOLUME.asVolume())
                createMultipleBullets(position, initialV, gun, entityId)
            }
        } else {
            createMultipleBullets(position, initialV, gun, entityId)
        }
    }

    fun createMultipleBullets(shipPosition: Position, shipVelocity: Velocity, gun: Gun, owner: Int) {
        // An odd multiplier adds a centre bullet. With spread 0.2, multiplier 3 gives offsets 0
        // and ±0.1, while 4 gives ±0.1 and ±0.3. Multiplier 0 spawns nothing and leaves the
        // cooldown as it was.
        if (gun.multiplier % 2 == 1) {
            createBullet(shipPosition, shipVelocity, gun, owner, 0f)
        }
        // Remaining bullets are fanned out symmetrically on both sides of the aim direction
        for(i in 1..(gun.multiplier / 2)) {
            createBullet(shipPosition, shipVelocity, gun, owner, (i - 0.5f) * gun.spread)
            createBullet(shipPosition, shipVelocity, gun, owner, -(i - 0.5f) * gun.spread)
        }
    }
    fun createBullet(shipPosition: Position, shipVelocity: Velocity, gun: Gun, owner: Int, angle: Float) {
        // Each bullet sets the same value, so a volley waits its full length: rate 4 and
        // multiplier 3 give 0.75 seconds.
        gun.cooldown = (1 / gun.rate) * gun.multiplier

        val e = world.create(bulletArchetype)
        healthMapper[e].health = 1f
        val damage = damageMapper[e]
        damage.damage = 1f
        damage.knockback = gun.knockBack
        val bulletPosition = positionMapper[e]
        bulletPosition.x = shipPosition.x
        bulletPosition.y = shipPosition.y
        val velocity = velocityMapper[e]
        // With momentum, the shooter's velocity is added to the bullet's own speed.
        val initialX = if (gun.hasMomentum) shipVelocity.x else 0f
        val initialY = if (gun.hasMomentum) shipVelocity.y else 0f
        // With no direction, the velocity keeps whatever the archetype gave it.
        gun.direction?.run {
            velocity.x = initialX + MathUtils.cos(this + angle) * gun.bulletSpeed
            velocity.y = initialY + MathUtils.sin(this + angle) * gun.bulletSpeed
        }
        val lifetime = lifetimeMapper[e]
        lifetime.lifetime = 3f
        minVelocityMapper[e].x = 50f
        minVelocityMapper[e].y = 50f
        ownerMapper[e].entity = owner
        animMapper[e].animation = Resources.BULLETS.default
        // Bullets take the owner's player colours; an owner with no HasPlayer gives black.
        world.getMapper(ColorSwap::class.java).getSafe(e, null)?.apply {
            targetColor1 = Character.TARGET_COLOR
            targetColor2 = Character.TARGET_COLOR2
            val player: Player? = world.getMapper(HasPlayer::class.java).getSafe(owner, null)?.player
            if (player != null) {
                replacementColor1 = player.color
                replacementColor2 = player.color2
            } else {
                replacementColor1 = Color.BLACK
                replacementColor2 = Color.BLACK
            }
        }
        if (gun.explosionSize > 0) {
            world.edit(e).create(ExplodesOnDeath::class.java).also {
                it.gridRange = gun.explosionSize
                it.gridDiagonals = true
                // The explosion damage copies the damage of 1 set above.
                it.explosiveDamage = damage.damage

            }
        }
        world.getMapper(CollisionBox::class.java).getSafe(e, null)?.apply {
            bounciness = gun.bulletBounciness
            antifriction = gun.bulletAntifriction
            bgTest = Level.BlockedTile(true, false)
        }
    }
}
