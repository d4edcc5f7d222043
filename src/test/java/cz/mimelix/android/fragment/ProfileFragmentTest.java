/*
 * Checks the profile reached from the drawer: it waits for the server's answer to fill it, reads
 * the nick, check-ins and points, then follows the login link.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.LoginActivity;
import cz.mimelix.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** Job 12: the profile shows the server's nick, check-ins and points; a non-customer's link opens login. */
    @Test
    public void drawerShowsProfileWithLoginLink() throws Exception {
        Jobs.login("eva12@example.cz", 1, 3);
        MainActivity activity = Jobs.launch().get();
        ((ListView) activity.findViewById(R.id.content_drawer_list)).performItemClick(null, 1, 1);
        Jobs.settle();
        // The layout becomes visible only once the profile data has arrived.
        Jobs.waitFor(() -> activity.findViewById(R.id.vProfileLayout).getVisibility() == View.VISIBLE);

        // The texts are compared with endsWith because each view shows a label before its value.
        assertTrue(shadowOf((View) activity.findViewById(R.id.vNick)).innerText().endsWith("eva12"));
        assertTrue(shadowOf((View) activity.findViewById(R.id.vCheckins)).innerText().endsWith("2"));
        assertTrue(shadowOf((View) activity.findViewById(R.id.vTotalPoints)).innerText().endsWith("40"));
        activity.findViewById(R.id.vAlreadyCustomer).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
