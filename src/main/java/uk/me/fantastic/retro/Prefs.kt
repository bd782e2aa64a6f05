package uk.me.fantastic.retro

import com.badlogic.gdx.Gdx

/** Settings kept in libGDX Preferences, which the launcher stores under App.PREF_DIR. */
object Prefs {
    private val prefs by lazy { Gdx.app.getPreferences("prefs") }

    enum class BinPref(private val default: Boolean) {
        DEBUG(false);

        fun isEnabled() = prefs.getBoolean(name, default)
    }

    enum class NumPref(private val default: Int) {
        FX_VOLUME(100);

        /** The setting, 0 to 100, as a volume from 0 to 1. */
        fun asVolume() = prefs.getInteger(name, default).coerceIn(0, 100) / 100f
    }
}
