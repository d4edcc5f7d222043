package cz.mimelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.core.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /** Job 1: the launcher opens the main screen with its drawer and the place list. */
    @Test
    public void launcherShowsDrawerAndPlaceList() throws Exception {
        final MainActivity activity = Jobs.launch().get();

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView sections = (ListView) activity.findViewById(R.id.content_drawer_list);
        assertEquals(7, sections.getAdapter().getCount());

        final ListView places = (ListView) activity.findViewById(android.R.id.list);
        Jobs.waitFor(() -> places.getAdapter().getCount() == 4);
        places.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 320, 480);
        assertEquals("Kavárna Čapek", ((TextView) places.getChildAt(0).findViewById(R.id.content_list_row_place)).getText().toString());
    }

    /**
     * Job 2: bundled places first, categories in the drop-down, then the server's places with its
     * ETag and the banner; a later launch sends that ETag, gets 304 and shows no banner.
     */
    @Test
    public void firstLaunchStoresBundledPlacesThenFetchesWithEtag() throws Exception {
        final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        final String bundledEtag = preferences.getPlacesEtag();
        final MainActivity activity = Jobs.launch().get();
        final View banner = activity.findViewById(R.id.vNewData);

        Jobs.waitFor(() -> !preferences.isFirstRun() && banner.getVisibility() == View.VISIBLE);
        String etag = preferences.getPlacesEtag();
        assertNotEquals(bundledEtag, etag);

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        Jobs.slideDrawer(drawer);
        assertEquals(4, activity.getActionBar().getNavigationItemCount());

        MainActivity later = Jobs.launch().get();
        Thread.sleep(500);
        Jobs.settle();
        assertEquals(etag, preferences.getPlacesEtag());
        assertEquals(View.GONE, later.findViewById(R.id.vNewData).getVisibility());
    }
}
