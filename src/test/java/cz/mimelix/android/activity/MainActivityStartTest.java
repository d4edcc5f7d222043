/*
 * Tests of MainActivity's launch. One checks the drawer and place list and that a single list
 * survives a recreate. Another checks bundled places followed by a server refresh with an ETag and
 * the later 304 launch. The third checks how a category refresh reaches the action bar drop-down
 * and its filtering. Each test starts from Jobs.launch and waits on the main looper for loader
 * results.
 */
package cz.mimelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.Places;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.fragment.PlaceListFragment;
import cz.mimelix.android.fragment.PlaceListFragmentTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit.client.Header;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /** Job 1: the launcher opens the main screen with its drawer and the place list, which a turn of the screen keeps single. */
    @Test
    public void launcherShowsDrawerAndPlaceList() throws Exception {
        ActivityController<MainActivity> controller = Jobs.launch();
        final MainActivity activity = controller.get();

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is open right after launch.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView sections = (ListView) activity.findViewById(R.id.content_drawer_list);
        // Seven sections, the login or logout item in slot 6 included.
        assertEquals(7, sections.getAdapter().getCount());

        final ListView places = (ListView) activity.findViewById(android.R.id.list);
        Jobs.waitFor(() -> places.getAdapter().getCount() == 4);
        // Lays the list out at 320 by 480, since getChildAt only returns rows that have been laid
        // out.
        places.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 320, 480);
        assertEquals("Kavárna Čapek", ((TextView) places.getChildAt(0).findViewById(R.id.content_list_row_place)).getText().toString());

        // After recreation the restored fragment must be reused; a second PlaceListFragment would
        // make the count 2.
        controller.recreate();
        Jobs.settle();
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof PlaceListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /**
     * Job 2: bundled places first, categories in the drop-down, then the server's places with its
     * ETag and the banner; a later launch sends that ETag, gets 304 and shows no banner.
     */
    @Test
    public void firstLaunchStoresBundledPlacesThenFetchesWithEtag() throws Exception {
        final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // Read before launch: the ETag that comes with the bundled data, compared with the
        // server's below.
        final String bundledEtag = preferences.getPlacesEtag();
        final MainActivity activity = Jobs.launch().get();
        final View banner = activity.findViewById(R.id.vNewData);

        // Done once the first-run flag is cleared and the new-data banner is shown.
        Jobs.waitFor(() -> !preferences.isFirstRun() && banner.getVisibility() == View.VISIBLE);
        String etag = preferences.getPlacesEtag();
        assertNotEquals(bundledEtag, etag);

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Closing only starts the slide; this runs it to the end before the action bar is read.
        Jobs.slideDrawer(drawer);
        // The all-categories entry plus the categories of the stored places.
        assertEquals(4, activity.getActionBar().getNavigationItemCount());

        MainActivity later = Jobs.launch().get();
        // Gives the background request time to return the 304 before the looper is run.
        Thread.sleep(500);
        Jobs.settle();
        // A 304 keeps the stored ETag and shows no banner.
        assertEquals(etag, preferences.getPlacesEtag());
        assertEquals(View.GONE, later.findViewById(R.id.vNewData).getVisibility());
    }

    /**
     * A refresh in which a category lost its places and a new one (id 7) came in: the drop-down
     * offers the stored categories, goes back from the gone last entry to "Vše" listing every
     * stored place, and choosing the new one filters by its id.
     */
    @Test
    public void refreshedCategoriesReachDropDownAndFilterById() throws Exception {
        final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // The device position from which the row distances below are measured.
        Jobs.locate(50.0872, 14.4212);
        final MainActivity activity = Jobs.launch().get();
        final View banner = activity.findViewById(R.id.vNewData);
        Jobs.waitFor(() -> !preferences.isFirstRun() && banner.getVisibility() == View.VISIBLE);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        Jobs.slideDrawer(drawer);
        final ActionBar bar = activity.getActionBar();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Selects the last of the four entries; the wait below expects two matching places.
        bar.setSelectedNavigationItem(3);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 2);

        // The refresh keeps place 1 in category 1 and brings place 5 under new category 7. The
        // category selected above is then left without places.
        Places places = new Gson().fromJson("{\"places\": ["
                + "{\"id\": 1, \"title\": \"Kavárna Čapek\", \"latitude\": 50.087, \"longitude\": 14.421, \"images\": [],"
                + " \"category\": {\"id\": 1, \"name\": \"Kavárny\"}, \"location\": {\"id\": 1, \"name\": \"Praha\"}},"
                + "{\"id\": 5, \"title\": \"Štefánikova hvězdárna\", \"latitude\": 50.081, \"longitude\": 14.399, \"images\": [],"
                + " \"category\": {\"id\": 7, \"name\": \"Hvězdárny\"}, \"location\": {\"id\": 1, \"name\": \"Praha\"}}]}", Places.class);
        // Fed in directly as a 200 answer with no headers, as if the server had sent it.
        activity.handlePlacesResponse(places, new Response("", 200, "OK", Collections.<Header>emptyList(), null));
        // Three entries now: "Vše", category 1 and category 7.
        Jobs.waitFor(() -> bar.getNavigationItemCount() == 3 && list.getAdapter().getCount() == 2);
        // The old index 3 no longer exists, so the selection falls back to 0, which lists every
        // stored place.
        assertEquals(0, bar.getSelectedNavigationIndex());
        TextView shown = (TextView) activity.getWindow().getDecorView().findViewById(R.id.content_list_categories_row_title);
        assertEquals("Vše", shown.getText().toString());
        // Rows read as title, category name and distance from the located point.
        assertEquals(Arrays.asList("Kavárna Čapek | Kavárny | 26.0 m", "Štefánikova hvězdárna | Hvězdárny | 1.73 km"),
                PlaceListFragmentTest.rows(list));

        // Entry 2 is category 7, so filtering must use the new id, which leaves one place.
        bar.setSelectedNavigationItem(2);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Štefánikova hvězdárna | Hvězdárny | 1.73 km"), PlaceListFragmentTest.rows(list));
    }
}
