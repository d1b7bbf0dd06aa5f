/*
 * Drives the splash screen's start-up against the test server. It covers registering the device,
 * taking newer data and config files, falling back to bundled copies when offline, and retrying a
 * failed registration or download on the next launch. count tallies logged request lines that
 * contain a path, and launchAgainst binds a throwaway HTTP server to the same port for one launch.
 * Tests inspect the main menu intent, the server's user list, StaticData and version.json to see
 * what each launch did.
 */
package tv.galvivex.nigeria;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import tv.galvivex.nigeria.data.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static long count(String path) {
        // Request counts build up over the class, so tests compare before and after values rather
        // than totals.
        return server.requests().stream().filter(line -> line.contains(path)).count();
    }

    /** Launches against a server that answers every call with the handler, then brings the backend replacement back. */
    static void launchAgainst(HttpHandler handler) throws IOException {
        // The backend must stop first, so the other server can bind the same loopback port that
        // the app calls.
        server.stop();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BackendServer.DEFAULT_PORT), 0);
        other.createContext("/", handler);
        other.start();
        try {
            launch();
        } finally {
            other.stop(0);
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }

    @Test
    public void firstLaunchRegistersTheUserAndTakesTheServersNewerFiles() throws Exception {
        setDevice("first-device");
        Intent next = launch();

        // A conn value of 1 marks a launch that reached the server. The offline test expects -1.
        assertEquals(1, next.getIntExtra("conn", 0));
        assertTrue(server.users().stream().anyMatch(user -> "first-device".equals(user.get("device_id"))));
        assertTrue(StaticData.data_object.contains("Weather"));
        assertEquals("mobilecore_v2", StaticData.config_object.get("mobilecore_id"));
        // version.json must now hold the server's newer version, 2.
        assertTrue(new String(Files.readAllBytes(context().getFileStreamPath("version.json").toPath())).contains("\"2\""));
    }

    @Test
    public void aNewTokenForAKnownDeviceIsUpdatedAndASavedTokenRegistersNothing() {
        setDevice("known-device");
        launch();
        // Clearing the app's data drops the saved token, and the push service issues a new one.
        context().getSharedPreferences("gcm", 0).edit().clear().commit();
        context().getSharedPreferences("gcm_stand_in", 0).edit().clear().commit();
        long updates = count("/update.php");
        launch();
        // One update call is sent, and the server still holds a single user for the device, not a
        // duplicate.
        assertEquals(updates + 1, count("/update.php"));
        List<Map<String, String>> users = server.users();
        assertEquals(1, users.stream().filter(user -> "known-device".equals(user.get("device_id"))).count());

        // With the token now saved, a third launch sends no user_status request.
        long asked = count("kind=user_status");
        launch();
        assertEquals(asked, count("kind=user_status"));
    }

    @Test
    public void offlineItOpensTheMainMenuOnTheBundledCopies() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must not call the server at all, so the request log size
        // stays the same.
        shadowOf(cm).setActiveNetworkInfo(null);
        long requests = server.requests().size();

        Intent next = launch();

        assertEquals(-1, next.getIntExtra("conn", 0));
        assertEquals(requests, server.requests().size());
        // The bundled data has About Nigeria but not Weather, which only the server's newer data
        // adds.
        assertTrue(StaticData.data_object.contains("About Nigeria"));
        assertFalse(StaticData.data_object.contains("Weather"));
    }

    @Test
    public void aRegistrationThatFailsIsTriedAgainOnTheNextLaunch() throws Exception {
        setDevice("retry-device");
        launchAgainst(exchange -> {
            // Only the user_status call fails, with a 500. Every other call gets an empty 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().toString().contains("user_status") ? 500 : 200, -1);
            exchange.close();
        });
        // The normal backend is back, so this launch must repeat the registration that failed.
        launch();
        assertTrue(server.users().stream().anyMatch(user -> "retry-device".equals(user.get("device_id"))));
    }

    @Test
    public void aDownloadThatFailsKeepsTheOldVersionSoTheNextLaunchTriesAgain() throws Exception {
        launchAgainst(exchange -> {
            boolean version = exchange.getRequestURI().toString().contains("kind=version");
            // The version call reports 9 for both files, but every download answers with an error
            // body. version.json must therefore keep its old values, so the next launch downloads
            // again.
            byte[] body = (version ? "{\"version\":{\"ads_version\":\"9\",\"data_version\":\"9\"}}"
                    : "{\"json_code\":\"0\",\"error_message\":\"busy\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        assertFalse(new String(Files.readAllBytes(context().getFileStreamPath("version.json").toPath())).contains("\"9\""));
    }
}
