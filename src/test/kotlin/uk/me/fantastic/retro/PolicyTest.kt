/*
 * Checks MyPolicy.getPermissions. Code loaded from a path with a lowercase mods folder may only
 * read under the working directory and write files directly in App.PREF_DIR. App's own code, a
 * path spelled "Mods", and a CodeSource with no location keep AllPermission.
 */
package uk.me.fantastic.retro

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.io.FilePermission
import java.net.URL
import java.security.AllPermission
import java.security.CodeSource
import java.security.cert.Certificate

class PolicyTest {
    private val policy = MyPolicy()

    @Test
    fun `code from a mods folder may read the working directory and use the prefs folder, and nothing else`() {
        // The null certificate array is cast so Kotlin picks the certificate overload of
        // CodeSource.
        val mod = policy.getPermissions(CodeSource(URL("file:/opt/game/mods/mod.jar"), null as Array<Certificate>?))
        assertTrue(mod.implies(FilePermission("src" + File.separator + "level.txt", "read")))
        assertTrue(mod.implies(FilePermission(App.PREF_DIR + File.separator + "prefs", "write")))
        assertFalse(mod.implies(FilePermission("pom.xml", "write")))
        // A file one folder below PREF_DIR is refused, so the write grant covers only the folder's
        // direct files.
        assertFalse(mod.implies(FilePermission(App.PREF_DIR + File.separator + "sub" + File.separator + "x", "write")))
        assertFalse(mod.implies(FilePermission("/tmp/outside", "write")))
        assertFalse(mod.implies(AllPermission()))
    }

    @Test
    fun `the game's own code keeps every permission`() {
        assertTrue(policy.getPermissions(App::class.java.protectionDomain.codeSource).implies(AllPermission()))
        // The folder match is case-sensitive: "Mods" counts as the game's own code.
        val modsInName = CodeSource(URL("file:/opt/game/Mods/mod.jar"), null as Array<Certificate>?)
        assertTrue(policy.getPermissions(modsInName).implies(AllPermission()))
        // A null location cannot be matched against a mods folder and falls to full permissions.
        val noLocation = CodeSource(null, null as Array<Certificate>?)
        assertTrue(policy.getPermissions(noLocation).implies(AllPermission()))
    }
}
