package uk.me.fantastic.retro.unigame

import com.badlogic.gdx.Gdx

/**
 * A map of 16-pixel tiles read from a text file, top row first: '#' is a wall, 'S' a spawn point
 * on the floor, anything else floor. Outside the map counts as wall.
 */
class Level(file: String) {
    /** What a tile blocks, or, as a test, the kinds of blocking that matter. */
    data class BlockedTile(val blocksShots: Boolean, val blocksWalkers: Boolean)

    private val rows = Gdx.files.internal(file).readString().lines().filter { it.isNotBlank() }.reversed()
    val tilesWide = rows.maxOf { it.length }
    val tilesHigh = rows.size
    val width = tilesWide * TILE
    val height = tilesHigh * TILE

    val spawnPoints: List<Pair<Float, Float>> = cells().filter { (c, r) -> rows[r][c] == 'S' }.map { centre(it) }

    /** Centres of the cells that are floor. */
    val floorCells: List<Pair<Float, Float>> = cells().filter { (c, r) -> !isWall(c, r) }.map { centre(it) }

    private fun cells() = (0 until tilesHigh).flatMap { r -> (0 until tilesWide).map { c -> c to r } }

    private fun centre(cell: Pair<Int, Int>) = cell.first * TILE + TILE / 2f to cell.second * TILE + TILE / 2f

    fun isWall(c: Int, r: Int) = r !in rows.indices || c !in 0 until tilesWide || rows[r].getOrNull(c) == '#'

    fun tileAt(x: Float, y: Float): BlockedTile {
        val wall = x < 0 || y < 0 || isWall((x / TILE).toInt(), (y / TILE).toInt())
        return BlockedTile(wall, wall)
    }

    /** Whether the tile at (x, y) blocks any of the kinds that [test] asks about. */
    fun collide(x: Float, y: Float, test: BlockedTile): Boolean {
        val tile = tileAt(x, y)
        return (test.blocksShots && tile.blocksShots) || (test.blocksWalkers && tile.blocksWalkers)
    }

    companion object {
        const val TILE = 16
    }
}
