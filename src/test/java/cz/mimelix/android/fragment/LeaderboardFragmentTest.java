/*
 * Logs in eleven users so that the one left logged in ranks outside the top ten, then opens the
 * leaderboard through the drawer entry at position 3. The top list must hold ten rows without that
 * user, and the own-scores view must show them. With the api.endpoint property pointed at an
 * unreachable address, a resume must show the no-connection view and hide the leaderboard.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {

    /**
     * Job 14: the top ten, then the user's own rows since the user is not among them; with the
     * server out of reach the no-connection view shows.
     */
    @Test
    public void drawerShowsTopScoresAndOwnRowsOrNoConnection() throws Exception {
        // i runs from 0 to 10 inclusive, eleven logins in all; the last, with suffix 10, stays
        // logged in and is the one expected outside the top ten.
        for (int i = 0; i <= 10; i++) {
            Jobs.login("hana14-" + i + "@example.cz");
        }
        ActivityController<MainActivity> controller = Jobs.launch();
        MainActivity activity = controller.get();
        ((ListView) activity.findViewById(R.id.content_drawer_list)).performItemClick(null, 3, 3);
        Jobs.settle();
        // The own-scores view becomes visible only once the scores are loaded, so it marks when
        // the lists can be read.
        Jobs.waitFor(() -> activity.findViewById(R.id.vMyScores).getVisibility() == View.VISIBLE);
        ViewGroup top = activity.findViewById(R.id.vTopScores);
        assertEquals(10, top.getChildCount());
        assertFalse(shadowOf(top).innerText().contains("hana14-10"));
        assertTrue(shadowOf((View) activity.findViewById(R.id.vMyScores)).innerText().contains("hana14-10"));

        System.setProperty("api.endpoint", "http://127.0.0.1:1");
        try {
            // The finally block restores the test server's URL even if the wait fails, so later
            // tests reach the server.
            controller.pause().resume();
            Jobs.waitFor(() -> activity.findViewById(R.id.emptyNoConnection).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.vLeaderboard).getVisibility());
        } finally {
            System.setProperty("api.endpoint", Jobs.server().getUrl());
        }
    }
}
