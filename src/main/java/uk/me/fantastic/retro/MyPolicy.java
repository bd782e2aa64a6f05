/*
 * Grants code permissions according to where it was loaded from. Code whose location string
 * contains "/mods/" gets the small set built by restrictedPermissions, and all other code gets
 * AllPermission. Each call to getPermissions builds a new collection and prints the location and
 * the chosen branch to standard output. slightyRestrictedPermissions extends the restricted set
 * with property reads, environment reads, log and temporary-file writes, native library loading
 * and a connection to one host.
 */
package uk.me.fantastic.retro;

import java.io.File;
import java.io.FilePermission;
import java.lang.reflect.ReflectPermission;
import java.net.SocketPermission;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.util.PropertyPermission;

public class MyPolicy extends Policy {

    // Code loaded from a mods directory is sandboxed; everything else gets full permissions.
    @Override
    public PermissionCollection getPermissions(CodeSource codesource) {

        // The code source must be non-null; a null location becomes the text "null", which
        // contains no "/mods/" and so falls through to full permissions.
        String location = String.valueOf(codesource.getLocation());
        System.out.println("policy: " + location);

        // A plain substring test on the whole location URL, so "file:/home/u/mods/a.jar" is
        // restricted, but "file:/home/u/mymods/a.jar" is not, because the match needs a slash on
        // both sides.
        if (location.contains("/mods/")) {
            System.out.println("  restrictedPermissions");
            return restrictedPermissions();
        }

        System.out.println("  UNrestrictedPermissions");
        return unRestrictedPermissions();
    }


    /**
     * Nothing is cached, so there is nothing to reload.
     */
    @Override
    public void refresh() {
    }

    /**
     * AllPermission implies every other permission, so this single entry lifts all checks.
     */
    private PermissionCollection unRestrictedPermissions() {
        Permissions permissions = new Permissions();
        permissions.add(new AllPermission());
        return permissions;
    }

    /**
     * Starts from the restricted set, which is returned as the concrete Permissions type so more
     * entries can be added to it.
     */
    private PermissionCollection slightyRestrictedPermissions() {
        Permissions permissions = restrictedPermissions();
        permissions.add(new PropertyPermission("user.dir", "read"));
        permissions.add(new PropertyPermission("os.name", "read"));
        permissions.add(new PropertyPermission("os.version", "read"));
        // Write access is granted for the log file path only, not for its directory.
        permissions.add(new FilePermission(App.Companion.getLOG_FILE_PATH(), "write"));
        permissions.add(new RuntimePermission("setIO"));

        //lwjgl perms
        permissions.add(new PropertyPermission("sun.java.command", "read"));
        permissions.add(new PropertyPermission("org.lwjgl.opengl.*", "read"));
        permissions.add(new PropertyPermission("LWJGL_WM_CLASS", "read"));
        permissions.add(new PropertyPermission("LWJGL_DISABLE_NETWM", "read"));
        permissions.add(new ReflectPermission("suppressAccessChecks"));
        permissions.add(new RuntimePermission("createClassLoader"));
        permissions.add(new RuntimePermission("shutdownHooks"));

        // "<<ALL FILES>>" matches every file, but only for read and execute; writes stay limited
        // to the entries that follow.
        permissions.add(new FilePermission("<<ALL FILES>>", "read,execute"));
        // The trailing "-" covers every file and subdirectory under /tmp, at any depth.
        permissions.add(new FilePermission("/tmp/-", "write"));

        //lwjgl3
        permissions.add(new PropertyPermission("java.io.tmpdir", "read"));
        permissions.add(new PropertyPermission("user.name", "read"));
        permissions.add(new PropertyPermission("user.home", "read"));
        permissions.add(new PropertyPermission("java.library.path", "read"));
        permissions.add(new PropertyPermission("java.vm.name", "read"));
        permissions.add(new PropertyPermission("java.net.SocketPermission", "listen,resolve"));
        permissions.add(new RuntimePermission("loadLibrary.*"));


        //sentry env
        permissions.add(new RuntimePermission("getenv.SENTRY_PROPERTIES_FILE"));
        permissions.add(new RuntimePermission("getenv.SENTRY_DSN"));
        permissions.add(new RuntimePermission("getenv.SENTRY_DNS"));
        permissions.add(new PropertyPermission("sentry.*", "read"));
        permissions.add(new RuntimePermission("getenv.SENTRY_FACTORY"));
        permissions.add(new RuntimePermission("getenv.SENTRY_HTTP_PROXY_HOST"));
        permissions.add(new RuntimePermission("getenv.SENTRY_HTTP_PROXY_USER"));
        permissions.add(new RuntimePermission("getenv.SENTRY_HTTP_PROXY_PASSWORD"));
        permissions.add(new RuntimePermission("getenv.SENTRY_HTTP_PROXY_PORT"));
        permissions.add(new RuntimePermission("getenv.SENTRY_SAMPLE_RATE"));
        permissions.add(new RuntimePermission("getenv.SENTRY_MAXMESSAGELENGTH"));
        permissions.add(new RuntimePermission("getenv.SENTRY_STACKTRACE_HIDECOMMON"));
        permissions.add(new RuntimePermission("getenv.SENTRY_STACKTRACE_APP_PACKAGES"));
        permissions.add(new RuntimePermission("getenv.SENTRY_COMPRESSION"));
        permissions.add(new RuntimePermission("getenv.SENTRY_TIMEOUT"));
        permissions.add(new RuntimePermission("getenv.SENTRY_BUFFER_ENABLED"));
        permissions.add(new RuntimePermission("getenv.SENTRY_BUFFER_DIR"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC_THREADS"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC_PRIORITY"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC_QUEUESIZE"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC_QUEUE_OVERFLOW"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC_GRACEFULSHUTDOWN"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ASYNC_SHUTDOWNTIMEOUT"));

        permissions.add(new RuntimePermission("getenv.SENTRY_RELEASE"));
        permissions.add(new RuntimePermission("getenv.SENTRY_DIST"));
        permissions.add(new RuntimePermission("getenv.SENTRY_ENVIRONMENT"));
        permissions.add(new RuntimePermission("getenv.SENTRY_SERVERNAME"));
        permissions.add(new RuntimePermission("getenv.SENTRY_TAGS"));
        permissions.add(new RuntimePermission("getenv.SENTRY_MDCTAGS"));
        permissions.add(new RuntimePermission("getenv.SENTRY_EXTRATAGS"));
        permissions.add(new RuntimePermission("getenv.SENTRY_EXTRA"));
        permissions.add(new RuntimePermission("getenv.SENTRY_UNCAUGHT_HANDLER_ENABLED"));
        permissions.add(new RuntimePermission("setDefaultUncaughtExceptionHandler"));
        // Allows connecting to and resolving this host on port 443 only.
        permissions.add(new SocketPermission("sentry.io:443" , "connect,resolve"));

        permissions.add(new RuntimePermission("modifyThread"));

        return permissions;
    }

    private Permissions restrictedPermissions() {
        Permissions permissions = new Permissions();
        // A bare "-" means every file under the current working directory, at any depth, resolved
        // when the permission is checked.
        permissions.add(new FilePermission("-", "read,execute"));
        // This covers the preferences directory itself, so it can be listed or created.
        permissions.add(new FilePermission(App.Companion.getPREF_DIR(), "read,write"));
        // "*" matches only the entries directly inside the directory, so PREF_DIR/settings is
        // covered but PREF_DIR/sub/settings is not.
        permissions.add(new FilePermission(App.Companion.getPREF_DIR() + File.separator + "*", "read,write"));

        return permissions;
    }
}
