package cz.mimelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.fragment.NavigationDrawerFragment;
import cz.mimelix.android.stub.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the job tests share: the backend replacement (one per test JVM, the endpoint setting
 * pointing at it), the launch from the launcher intent, and waiting on the main looper.
 */
public final class Jobs {

    private static BackendServer server;

    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("api.endpoint", server.getUrl());
        }
        return server;
    }

    /**
     * Starts the app as its launcher does and lets the drawer's first selection run. The drawer's
     * titles are static, so slot 6 is first set back to what a new process starts with.
     */
    public static ActivityController<MainActivity> launch() throws Exception {
        server();
        NavigationDrawerFragment.drawerItemTitles[6] = RuntimeEnvironment.getApplication().getString(R.string.content_drawer_item_login);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Runs what is due on the main looper, the drawer's 250 ms delays included. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames to drive it). */
    public static void slideDrawer(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Idles the main looper until the condition holds, for work that other threads post to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("condition not reached in 10 s", condition.call());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the device's last known fix (the passive provider's, as GeoUtils reads it) the given point. */
    public static void locate(double latitude, double longitude) {
        Location location = new Location("passive");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("passive", location);
    }

    /**
     * Logs a non-customer in at the backend replacement over HTTP (the first login makes the
     * account), checks in there at the given places, and stores the session and e-mail as
     * LoginFragment does. Returns the session id.
     */
    public static String login(String email, long... placeIds) throws Exception {
        String session = post("/login/non-customer", "", "{\"email\":\"" + email + "\",\"password\":\"x\"}");
        for (long placeId : placeIds) {
            post("/secured/places/" + placeId + "/check-in", session, "{}");
        }
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setSessionId(session);
        preferences.setUserEmail(email);
        return session;
    }

    private static String post(String path, String session, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", session);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        return connection.getHeaderField("Authorization");
    }
}
