/*
 * Starts the SheetServer from stubs in this JVM by calling its main through reflection, over a
 * temporary directory with copies of the BUILDING and FLAT sheets. Posted rows are appended as new
 * files in that directory, and rows reads them back. Each instance gets its own directory and
 * port.
 */
package tech.dravalin.AttendanceApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The stand-in sheet server (stubs/SheetServer.java) on a free localhost port, over a copy of
 * stubs/sheets.
 */
public final class Sheets {
    public final Path dir;
    public final String url;

    public Sheets() throws Exception {
        dir = Files.createTempDirectory("sheets");
        // Only these two sheets are seeded; ATTENDANCE and VISITOR files appear on the first POST
        // to them.
        for (String sheet : new String[]{"BUILDING", "FLAT"}) {
            Files.copy(Paths.get("stubs/sheets", sheet), dir.resolve(sheet));
        }
        int port = freePort();
        // Loaded by name because SheetServer is in the default package; main returns once the
        // server is started, and the server keeps running.
        Class.forName("SheetServer").getMethod("main", String[].class)
                .invoke(null, (Object) new String[]{"" + port, dir.toString()});
        url = "http://localhost:" + port + "/";
    }

    public List<String> rows(String sheet) throws Exception {
        Path file = dir.resolve(sheet);
        // A sheet that nothing has posted to yet gives an empty list.
        return Files.exists(file) ? Files.readAllLines(file) : Collections.<String>emptyList();
    }

    /** An address where nothing listens. */
    public static String downUrl() throws Exception {
        return "http://localhost:" + freePort() + "/";
    }

    /**
     * Port 0 lets the system pick a free port; the socket closes before return, so nothing listens
     * there until it is reused.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, for work done on another thread. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 tries 50 ms apart, about ten seconds in all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop so a condition met on the last idle still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
