/*
 * Robolectric tests of the history screen, reached through the drawer entry at position 4. The
 * first test logs in with check-ins and waits until launch has stored new places. It then saves
 * the bundled places minus one, so one history row points to a place no longer stored, and checks
 * row texts, row layout and each row's tap. The second test loads history while the api.endpoint
 * property points at an unreachable address. It then restores the property and checks that a
 * resume swaps the no-connection view for the list.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.api.entity.Places;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.data.InitialData;
import cz.mimelix.android.task.SavePlacesTask;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Job 15: history lists the check-ins with place, date and points (within the row); a tap opens a stored place,
     * and shows a toast for a place the app no longer stores.
     */
    @Test
    public void drawerListsCheckInsThatOpenStoredPlaces() throws Exception {
        Jobs.login("iva15@example.cz", 1, 2);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // The etag is read before launch so the wait below can tell when launch has stored a newer
        // one.
        String bundledEtag = preferences.getPlacesEtag();
        MainActivity activity = Jobs.launch().get();
        // Waiting for the etag to change lets the launch's own place update finish first, so the
        // trimmed list saved below is not overwritten by it.
        Jobs.waitFor(() -> !preferences.getPlacesEtag().equals(bundledEtag));
        Places later = InitialData.loadInitialData(activity);
        // Removing index 1 leaves one checked-in place unstored; its row is the one that must
        // toast when tapped.
        later.getPlaces().remove(1);
        new SavePlacesTask().execute(later).get();

        ((ListView) activity.findViewById(R.id.content_drawer_list)).performItemClick(null, 4, 4);
        Jobs.settle();
        ListView history = (ListView) activity.getSupportFragmentManager().findFragmentByTag("HistoryFragment")
                .getView().findViewById(android.R.id.list);
        // These row views come straight from the adapter's getView, so they exist without layout.
        // They are separate from the children the list creates when laid out below.
        Jobs.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        View bistro = history.getAdapter().getView(0, null, history);
        View capek = history.getAdapter().getView(1, null, history);
        assertEquals("Bistro Žižkov", text(bistro, R.id.content_list_row_place));
        assertEquals(DateFormat.getDateFormat(activity).format(new Date()), text(bistro, R.id.profile_history_row_date));
        assertTrue(text(bistro, R.id.profile_history_row_points_earned).contains("20"));
        // Measuring and laying out at 480 by 800 pixels gives the list real children with
        // positions and sizes, which the getView copies lack.
        history.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 480, 800);
        ViewGroup shown = (ViewGroup) history.getChildAt(0);
        View pointsLine = shown.findViewById(R.id.profile_history_row_points_earned);
        Rect points = new Rect();
        pointsLine.getDrawingRect(points);
        // offsetDescendantRectToMyCoords moves the points line's drawing rect into the row's
        // coordinates. A positive height with a bottom no lower than the row's height means the
        // line lies within the row.
        shown.offsetDescendantRectToMyCoords(pointsLine, points);
        assertTrue(points.height() > 0 && points.bottom <= shown.getHeight());

        bistro.performClick();
        assertEquals("Toto místo již není aktivní", ShadowToast.getTextOfLatestToast());
        capek.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the stored place as a serializable extra under the key place.
        assertEquals(1, ((Place) detail.getSerializableExtra("place")).getId());
    }

    /** The no-connection view of a load that failed offline goes once a later load brings the history. */
    @Test
    public void historyAfterOfflineLoadHidesNoConnection() throws Exception {
        Jobs.login("ida15@example.cz", 1);
        ActivityController<MainActivity> controller = Jobs.launch();
        MainActivity activity = controller.get();
        // The finally block puts the test server's URL back even if the wait fails, so later steps
        // and tests reach the server again.
        System.setProperty("api.endpoint", "http://127.0.0.1:1");
        View screen;
        try {
            ((ListView) activity.findViewById(R.id.content_drawer_list)).performItemClick(null, 4, 4);
            Jobs.settle();
            screen = activity.getSupportFragmentManager().findFragmentByTag("HistoryFragment").getView();
            Jobs.waitFor(() -> screen.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("api.endpoint", Jobs.server().getUrl());
        }

        // Pausing and resuming starts a new load, now against the test server, which returns one
        // history row.
        controller.pause().resume();
        ListView history = (ListView) screen.findViewById(android.R.id.list);
        Jobs.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.no_content).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
