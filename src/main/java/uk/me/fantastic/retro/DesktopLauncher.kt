/*
 * Desktop entry point: installs MyPolicy and a security manager, then opens a 1248 x 768 window
 * titled Retro running App, with preferences under App.PREF_DIR.
 */
package uk.me.fantastic.retro

import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import java.security.Policy

fun main() {
    Policy.setPolicy(MyPolicy())
    System.setSecurityManager(SecurityManager())
    val config = Lwjgl3ApplicationConfiguration()
    config.setTitle("Retro")
    config.setWindowedMode(1248, 768)
    config.setPreferencesConfig(App.PREF_DIR, Files.FileType.Absolute)
    Lwjgl3Application(App(), config)
}
