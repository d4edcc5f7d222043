/*
 * Job 9 test: check-ins queued offline on a place's detail screen are later sent by MainActivity.
 * The test's helpers fake the network state, take the server out of reach and read the checkin
 * table back as "id=checked" pairs. The test then asserts the queue's state after each step.
 */
package cz.mimelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.data.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCheckinSyncTest {

    /** Offline (no network, server out of reach): taps the list row and checks in on its detail screen. */
    static void checkInOffline(MainActivity main, int row) throws Exception {
        // Makes NetworkUtils.isConnected return false, so the check-in is stored rather than sent.
        online(main, false);
        // Loopback port 1 has nothing listening, so any request that still goes out fails instead
        // of reaching the backend replacement.
        System.setProperty("api.endpoint", "http://127.0.0.1:1");
        try {
            ListView list = (ListView) main.findViewById(android.R.id.list);
            // Run for its effect on the list before getChildAt; its return value is not used.
            cz.mimelix.android.fragment.PlaceListFragmentTest.rows(list);
            list.getChildAt(row).performClick();
            // Robolectric only records the started intent, so the detail screen is built and set
            // up from that intent by hand.
            PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            detail.findViewById(cz.mimelix.android.R.id.content_places_detail_checkin_wrap).performClick();
            // The dialog tagged "simple_dialog" appearing marks the end of the check-in attempt.
            Jobs.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("simple_dialog") != null);
        } finally {
            // In finally, so the endpoint points back at the shared server even when the wait
            // above fails.
            System.setProperty("api.endpoint", Jobs.server().getUrl());
        }
    }

    static void online(Context context, boolean connected) {
        // Arguments: no detailed state, Wi-Fi type, subtype 0, available, and connected as asked.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** The checked flags of checkin_try, by place id. */
    static String checked(Context context) {
        // Sorted by _id so the string is stable, e.g. places 1 and 2 give "1=1 2=0". Column 0 is
        // read as the id and column 4 as the checked flag.
        Cursor rows = context.getContentResolver().query(DataProvider.buildUri("Checkin"), null, null, null, "_id");
        StringBuilder checked = new StringBuilder();
        while (rows.moveToNext()) {
            checked.append(rows.getLong(0)).append('=').append(rows.getInt(4)).append(' ');
        }
        return checked.toString().trim();
    }

    /**
     * Job 9: a check-in queued offline is sent when the connection comes back, another one on resume
     * while online; each is marked checked and the notification tells of it. One the server refuses
     * (a second one that day) is deleted.
     */
    @Test
    public void queuedCheckInsAreSentWhenOnline() throws Exception {
        // Logs in with no check-ins, so the server has none for this user yet.
        Jobs.login("sync9@example.com");
        // Places the device at the first row's place, so the detail screen allows the check-in.
        Jobs.locate(50.0872, 14.4212);
        ActivityController<MainActivity> controller = Jobs.launch();
        final MainActivity main = controller.get();
        final ListView list = (ListView) main.findViewById(android.R.id.list);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        checkInOffline(main, 0);
        // The check-in is stored but not yet sent.
        assertEquals("1=0", checked(main));
        online(main, true);
        // ConnectionChangeReceiver sees a connected network and posts ConnectionChangedEvent,
        // which triggers sending the queue.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.waitFor(() -> checked(main).equals("1=1"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Uložený check-in byl odeslán.", notification.extras.getString(Notification.EXTRA_TEXT));

        // Moves the device to the second row's place before checking in there.
        Jobs.locate(50.0831, 14.4501);
        checkInOffline(main, 1);
        assertEquals("1=1 2=0", checked(main));
        online(main, true);
        // No broadcast this time: the queued row must be sent by the resume path alone.
        controller.pause().resume();
        Jobs.waitFor(() -> checked(main).equals("1=1 2=1"));

        Jobs.locate(50.0872, 14.4212);
        checkInOffline(main, 0);
        online(main, true);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A second check-in at place 1 on the same day is refused by the server. Its row is
        // deleted, so only place 2 remains.
        Jobs.waitFor(() -> checked(main).equals("2=1"));
    }
}
