/*
 * Robolectric tests of the place detail screen. Each test taps a row of the place list and builds
 * PlaceDetailActivity from the intent that tap starts. The helpers read texts from views and from
 * dialog fragments found by tag, and tap dialog buttons by their label. One test checks the shown
 * texts, the distance and the web and navigate intents. One walks the check-in outcomes: too far,
 * no location, logged out, success, duplicate, and stored locally while the server is unreachable.
 * One checks sharing a check-in to Facebook.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.LoginActivity;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.CheckIn;
import cz.mimelix.android.data.DataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailFragmentTest {

    /** Launches the app and taps the list's row at the given rank, then runs the detail screen it starts. */
    static PlaceDetailActivity openDetail(int row) throws Exception {
        MainActivity main = Jobs.launch().get();
        final ListView list = (ListView) main.findViewById(android.R.id.list);
        // All four stored places must be listed before a row is tapped, since the row is picked by
        // its position.
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);
        PlaceListFragmentTest.rows(list);
        // getChildAt counts only the list's current children, so row must be below the number of
        // rows on screen.
        list.getChildAt(row).performClick();
        // The row click only records the intent; Robolectric does not start the activity, so it is
        // built and set up here from that intent.
        return Robolectric.buildActivity(PlaceDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Casts the view found by id to TextView, so any other view type throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 6: the detail shows the place's texts, distance and points; the web link and navigate start their intents. */
    @Test
    public void detailShowsPlaceAndNavigates() throws Exception {
        // The expected distance of 26.0 m rests on this location and the first row's place.
        Jobs.locate(50.0872, 14.4212);
        PlaceDetailActivity detail = openDetail(0);
        Jobs.settle();

        assertEquals("Kavárna Čapek", detail.getTitle().toString());
        assertEquals("Kavárny", text(detail, R.id.content_places_detail_category));
        assertEquals("26.0 m", text(detail, R.id.content_places_detail_distance));
        assertEquals("Kavárna u Vltavy s vlastní pražírnou.", text(detail, R.id.content_places_detail_description));
        // The expander is expected gone, which holds when the whole description already fits.
        assertEquals(View.GONE, detail.findViewById(R.id.content_places_detail_expander).getVisibility());
        assertEquals("Za check-in získáte 10 bodů", text(detail, R.id.content_places_detail_checkin_points));

        detail.findViewById(R.id.content_places_detail_web).performClick();
        assertEquals("http://localhost/capek", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.content_places_detail_navigate).performClick();
        assertEquals("google.navigation:q=50.087,14.421", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** The texts of the dialog shown under the tag, or null while there is none. */
    static List<String> dialog(FragmentActivity activity, String tag) {
        // Returns null both when no fragment has the tag and when the fragment's dialog is not
        // created yet, so waitFor conditions can call it repeatedly.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        List<String> texts = new ArrayList<String>();
        // The list keeps the order in which PlaceMapFragmentTest.texts returns the decor view's
        // TextViews; the full-list assertions depend on that order.
        for (TextView text : PlaceMapFragmentTest.texts(dialog.getDialog().getWindow().getDecorView())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Taps the dialog's button with the given text. */
    static void tap(FragmentActivity activity, String tag, String button) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Every TextView whose text equals the label is clicked, not only the first; settle then
        // runs the work those clicks post.
        for (TextView text : PlaceMapFragmentTest.texts(dialog.getDialog().getWindow().getDecorView())) {
            if (text.getText().toString().equals(button)) {
                text.performClick();
            }
        }
        Jobs.settle();
    }

    /**
     * Job 7: out of range and without a location toasts; logged out the server's 401 offers login;
     * logged in near the place the check-in goes through, a second one is a duplicate; with the server
     * down it is queued in checkin_try.
     */
    @Test
    public void checkInAnswersEachCase() throws Exception {
        // From this location the second row's place is out of range, which gives the too-far
        // toast.
        Jobs.locate(50.0872, 14.4212);
        final PlaceDetailActivity detail = openDetail(1);
        View checkin = detail.findViewById(R.id.content_places_detail_checkin_wrap);
        checkin.performClick();
        assertEquals("Jste od místa příliš daleko.", ShadowToast.getTextOfLatestToast());

        LocationManager locationManager = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
        // Setting the passive provider's last known location to null gives the case where the
        // position is not yet known.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        checkin.performClick();
        assertEquals("Vaše poloha zatím není známá.", ShadowToast.getTextOfLatestToast());

        Jobs.locate(50.0831, 14.4501);
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(50.0831);
        there.setLongitude(14.4501);
        // Both Jobs.locate and a simulated GPS fix move the device; the distance update to 13.0 m
        // shows the screen took the new fix.
        shadowOf(locationManager).simulateLocation(there);
        Jobs.settle();
        assertEquals("13.0 m", text(detail, R.id.content_places_detail_distance));

        checkin.performClick();
        Jobs.waitFor(() -> dialog(detail, "simple_dialog") != null);
        // The whole dialog is compared: title, message, then the login and OK buttons.
        assertEquals(Arrays.asList("Check-in se nezdařil", "Pro check-in za 20 bodů se přihlaste.", "Přihlásit se", "OK"),
                dialog(detail, "simple_dialog"));
        tap(detail, "simple_dialog", "Přihlásit se");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Jobs.login returns the session, which the check-in stored offline below must carry.
        String session = Jobs.login("checkin7@example.com");
        checkin.performClick();
        Jobs.waitFor(() -> dialog(detail, "CheckinDialogFragment") != null);
        assertEquals("Check-in proběhl. Sdílet ho?", dialog(detail, "CheckinDialogFragment").get(0));
        tap(detail, "CheckinDialogFragment", "Zrušit");

        // Checking in again at the same place must give the duplicate message as the dialog's
        // second text.
        checkin.performClick();
        Jobs.waitFor(() -> dialog(detail, "simple_dialog") != null);
        assertEquals("Tady už máte check-in, 20 bodů jste už získali.", dialog(detail, "simple_dialog").get(1));
        tap(detail, "simple_dialog", "OK");

        // The finally block restores the test server's URL even if the wait fails; the dialog and
        // the stored row are checked after that.
        System.setProperty("api.endpoint", "http://127.0.0.1:1");
        try {
            checkin.performClick();
            Jobs.waitFor(() -> dialog(detail, "simple_dialog") != null);
        } finally {
            System.setProperty("api.endpoint", Jobs.server().getUrl());
        }
        assertEquals("Check-in uložen", dialog(detail, "simple_dialog").get(0));
        Cursor row = detail.getContentResolver().query(DataProvider.buildUri("Checkin"), null, null, null, null);
        assertTrue(row.moveToFirst());
        // The row read back is compared through toString with a CheckIn built from 2L, the session
        // and the simulated coordinates. Every field toString includes must match.
        assertEquals(new CheckIn(2L, session, 50.0831, 14.4501).toString(), new CheckIn(row).toString());
    }

    /**
     * Job 8: the first check-in's dialog signs in to Facebook (publishing is granted then); with the
     * box ticked the next check-in is posted to the feed and its toast shows; a cancelled one is not.
     */
    @Test
    public void checkInIsSharedToFacebook() throws Exception {
        // Clearing the active Facebook session first makes the check-in dialog start signed out,
        // whatever earlier tests left.
        Session.setActiveSession(null);
        Jobs.login("share8@example.com");
        Jobs.locate(50.0872, 14.4212);
        PlaceDetailActivity detail = openDetail(0);
        detail.findViewById(R.id.content_places_detail_checkin_wrap).performClick();
        Jobs.waitFor(() -> dialog(detail, "CheckinDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CheckinDialogFragment");
        // Signing in and confirming here leads to no feed request, as the final count of one
        // shows.
        dialog.getDialog().findViewById(R.id.sign_in_button).performClick();
        tap(detail, "CheckinDialogFragment", "Potvrdit");

        Jobs.locate(50.0831, 14.4501);
        // Each openDetail launches a new main activity; from the moved location, row 0 is a
        // different place, whose name the feed request carries.
        final PlaceDetailActivity next = openDetail(0);
        next.findViewById(R.id.content_places_detail_checkin_wrap).performClick();
        Jobs.waitFor(() -> dialog(next, "CheckinDialogFragment") != null);
        dialog = (DialogFragment) next.getSupportFragmentManager().findFragmentByTag("CheckinDialogFragment");
        // The share box starts ticked, so the earlier sign-in carried over to this dialog.
        assertTrue(((CheckBox) dialog.getDialog().findViewById(R.id.share_checkbox)).isChecked());
        ((EditText) dialog.getDialog().findViewById(R.id.message)).setText("Polední menu!");
        tap(next, "CheckinDialogFragment", "Potvrdit");

        Jobs.waitFor(() -> "Sdíleno na Facebooku.".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded request must be a post to me/feed with the typed message and the
        // place's name.
        Request request = Session.getActiveSession().getRequests().get(0);
        assertEquals("me/feed", request.getGraphPath());
        assertEquals("Polední menu!", request.getParameters().getString("message"));
        assertEquals("Bistro Žižkov", request.getParameters().getString("name"));

        Jobs.locate(49.1941, 16.5991);
        final PlaceDetailActivity cancelled = openDetail(0);
        cancelled.findViewById(R.id.content_places_detail_checkin_wrap).performClick();
        Jobs.waitFor(() -> dialog(cancelled, "CheckinDialogFragment") != null);
        tap(cancelled, "CheckinDialogFragment", "Zrušit");
        // Cancelling gives nothing to wait for, so a fixed sleep lets any post happen before
        // checking that the request count is still one.
        Thread.sleep(500);
        Jobs.settle();
        assertEquals(1, Session.getActiveSession().getRequests().size());
    }
}
