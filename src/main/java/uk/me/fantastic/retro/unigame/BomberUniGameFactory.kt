/*
 * Sets up the Bomb Bots game variant, with bomber characters and crates that may hold powerups.
 */
package uk.me.fantastic.retro.unigame

/**
 * Crates cover 70 percent density at 15 pixels wide, and bullet speed, knockback and fire rate are
 * all zero.
 */
class BomberUniGameFactory : UniGameFactory(
        name = "UniBlaster - Bomb Bots",
        tags = listOf("grid", "maze"),
        uniGameParams = UniGameParams(
                powerupFactories = listOf(
                        PowerupFactory.ExtraBomb(10f),
                        PowerupFactory.BlastRadiusUp(10f),
                        PowerupFactory.SpeedUpForBomber(10f),
                        PowerupFactory.NoPowerup(40f)),
                characterFactory = BomberCharacterFactory(
                        health = 100f,
                        bulletSpeed = 0f,
                        knockBack = 0f,
                        maxSpeed = 100f,
                        rate = 0f,
                        acceleration = 1000f),
                crateDensityPercent = 70,
                crateWidthInPixels = 15f,
                crateAnimation = Resources.CRATE)) {

    /**
     * Text shown to players to explain the game.
     */
    override val description = "Drop bombs to destroy crates " +
            "containing powerups.  Don't get caught in the blast."
}
