/*
 * Picks spawn positions for new characters, preferring points that no player is near. initialize
 * must run before anything else, because it fills the lateinit world, level and archetypes and the
 * subscription to entities that have HasPlayer. randomSpawnPoint passes the level's spawn points
 * through pointIsCloseToPlayer, which reads each subscribed entity's Position. It then picks at
 * random among the points that remain, or among all points if none remain. Subclasses build the
 * entity in createCharacter.
 */
package uk.me.fantastic.retro.unigame

import com.artemis.Aspect
import com.artemis.EntitySubscription
import com.artemis.World
import com.badlogic.gdx.math.MathUtils

import uk.me.fantastic.retro.App.Companion.log
import uk.me.fantastic.retro.Prefs.BinPref
import uk.me.fantastic.retro.components.HasPlayer
import uk.me.fantastic.retro.components.Position
import uk.me.fantastic.retro.games.Player
import uk.me.fantastic.retro.unigame.entities.Character
import uk.me.fantastic.retro.unigame.entities.Label

abstract class AbstractCharacterFactory {

    lateinit var world: World
    lateinit var level: Level
    lateinit var playerEntities : EntitySubscription
    lateinit var characterArchtype: Character.Archetype
    lateinit var labelArchetype: Label.Archetype

    abstract fun createCharacter(player: Player): Int

    fun randomSpawnPoint(): Pair<Float, Float> {

        if(BinPref.DEBUG.isEnabled()) log("randomSpawnPoint", "number")

        // A point is dropped when any player entity with a Position is closer than 50 units to it.
        val goodSpawnPoints = level.spawnPoints.filter { pointIsCloseToPlayer(it).not() }

        if(goodSpawnPoints.size > 0) {
            if (BinPref.DEBUG.isEnabled()) log("CharacterFactory", "found ${goodSpawnPoints.size} good spawn points")
            // MathUtils.random(n) returns 0 to n inclusive, so with 3 good points the index is 0,
            // 1 or 2.
            return goodSpawnPoints[MathUtils.random(goodSpawnPoints.size-1)]
        }


        if (BinPref.DEBUG.isEnabled()) log("CharacterFactory", "couldnt find good spawn point, returning bad one")
        // Used only when every spawn point has a player within 50 units.
        return level.spawnPoints[MathUtils.random(level.spawnPoints.size-1)]
    }

    private fun pointIsCloseToPlayer(p: Pair<Float, Float>) : Boolean {

        val log = StringBuilder()
        log.append("examining ")
        log.append(playerEntities.entities.size())
        log.append(" players to find if they are ")
        log.append("too close to this point to use it for spawn")
        if(BinPref.DEBUG.isEnabled()) log("pointIsCloseToPlayer", log.toString() )

        for(i in 0 until playerEntities.entities.size()) {
            val e = playerEntities.entities[i]
            if(BinPref.DEBUG.isEnabled()) log("  entity $e")

            // Player entities without a Position give null here and are skipped rather than
            // blocking the point.
            val pos = world.getMapper(Position::class.java).getSafe(e, null)
            if(pos != null) {
                if(BinPref.DEBUG.isEnabled()) log("    distance is ${pos.distanceTo(p)}")
                // The comparison is strict, so a player exactly 50 units away does not block the
                // point.
                if(pos.distanceTo(p) < 50) return true
            }
        }

        return false
    }

    open fun initialize(level: Level, world: World) {
        this.level = level
        this.world = world
        this.characterArchtype = Character.Archetype(world)
        this.labelArchetype = Label.Archetype(world)
        // An Artemis subscription is kept up to date as entities gain or lose HasPlayer, so later
        // spawns see current players.
        playerEntities = world.aspectSubscriptionManager.get(Aspect.all(HasPlayer::class.java))
    }
}
