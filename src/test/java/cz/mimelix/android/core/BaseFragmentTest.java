/*
 * Checks that choosing the drawer entry at position 5 adds exactly one hit to the application's
 * Google Analytics app tracker. That hit must be a screen view whose screen name is the about
 * screen's.
 */
package cz.mimelix.android.core;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** Job 19: opening a screen that calls trackScreen sends one screen view with its name. */
    @Test
    public void openedScreenSendsOneScreenView() throws Exception {
        MainActivity activity = Jobs.launch().get();
        Tracker tracker = ((App) activity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        // The count taken before the click is the baseline, so hits sent during launch do not
        // matter. The new hit is then read at index sent.
        int sent = tracker.getHits().size();

        ((ListView) activity.findViewById(R.id.content_drawer_list)).performItemClick(null, 5, 5);
        Jobs.settle();

        assertEquals(sent + 1, tracker.getHits().size());
        Map<String, String> hit = tracker.getHits().get(sent);
        assertEquals("screenview", hit.get("&t"));
        assertEquals("About", hit.get("&cd"));
    }
}
