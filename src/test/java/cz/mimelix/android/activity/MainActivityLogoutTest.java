/*
 * Job 11 test: the drawer's last item ends the session. A logged-in launch with an open Facebook
 * session is driven through that item. The test then checks the cleared preferences, the closed
 * Facebook session, the relabelled item and the toast.
 */
package cz.mimelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.facebook.Session;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.core.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLogoutTest {

    /** Job 11: the drawer's last item logs out: session, e-mail and Facebook session cleared, toast. */
    @Test
    public void drawerLogsOut() throws Exception {
        // The stored session makes slot 6 show the logout label at launch.
        Jobs.login("adam11@example.cz");
        MainActivity activity = Jobs.launch().get();
        // The session is opened here so the test can check that logout closes it.
        Session facebook = new Session(activity);
        Session.setActiveSession(facebook);
        facebook.open();
        ListView sections = (ListView) activity.findViewById(R.id.content_drawer_list);
        assertEquals(activity.getString(R.string.content_drawer_item_logout), sections.getAdapter().getItem(6));

        // A null view is enough; position and id are both 6.
        sections.performItemClick(null, 6, 6);
        // Runs the drawer's delayed selection, which does the logout.
        Jobs.settle();
        AppPreferences preferences = new AppPreferences(activity);
        // Both preferences are reset to an empty string, not null.
        assertEquals("", preferences.getSessionId());
        assertEquals("", preferences.getUserEmail());
        assertTrue(facebook.isClosed());
        // The same slot now offers login again.
        assertEquals(activity.getString(R.string.content_drawer_item_login), sections.getAdapter().getItem(6));
        assertEquals(activity.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
    }
}
