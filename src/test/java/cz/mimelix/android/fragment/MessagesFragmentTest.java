/*
 * Follows the messages flow across resumes. With first run off and a stored new-message id, launch
 * fetches messages, and the drawer's third row shows a badge with the count of new ones. Opening
 * the messages screen lists two rows, colours the new title black and the read one grey, and hides
 * the badge. Another resume must keep both the stored etag and the rows. Switching the stored user
 * e-mail before a resume must empty the list, keep its cursor open and show the empty view.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.core.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    /**
     * Job 13: messages fetched on resume give the drawer badge its count of new ones; the messages
     * screen lists them, the new one black, and clears the badge; a later resume gets 304; another
     * user's reload with no messages empties the list and lets the old rows go.
     */
    @Test
    public void resumeFetchesMessagesAndTheScreenClearsTheBadge() throws Exception {
        Jobs.login("olga13@example.cz");
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setFirstRun(false);
        // Turning first run off and storing a new-message id before launch sets up the state the
        // badge count depends on.
        preferences.setNewMessageId(1L);
        ActivityController<MainActivity> controller = Jobs.launch();
        MainActivity activity = controller.get();
        ListView sections = (ListView) activity.findViewById(R.id.content_drawer_list);
        Jobs.waitFor(() -> badge(sections).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(sections).getText().toString());
        // The etag from the first fetch is kept; after the next resume an unchanged etag and the
        // same two rows show that nothing was reloaded.
        String etag = preferences.getMessagesEtag();

        sections.performItemClick(null, 2, 2);
        Jobs.settle();
        ListView messages = (ListView) activity.findViewById(R.id.messages_list);
        Jobs.waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals(View.GONE, badge(sections).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.black), title(messages, 0).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.grey), title(messages, 1).getCurrentTextColor());
        assertEquals("Vítejte", title(messages, 1).getText().toString());

        controller.pause().resume();
        // An answer that changes nothing gives no condition to wait on, so a fixed sleep gives the
        // request time before the checks.
        Thread.sleep(500);
        Jobs.settle();
        assertEquals(etag, preferences.getMessagesEtag());
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals(View.GONE, badge(sections).getVisibility());

        // Changing the stored e-mail makes the next resume load messages for a user who has none.
        preferences.setUserEmail("nobody13@example.cz");
        controller.pause().resume();
        Jobs.waitFor(() -> messages.getAdapter().getCount() == 0);
        // After the empty result replaces the old rows, the adapter must still hold an open
        // cursor.
        assertFalse(((CursorAdapter) messages.getAdapter()).getCursor().isClosed());
        assertEquals(View.VISIBLE, activity.getSupportFragmentManager().findFragmentByTag("MessagesFragment").getView()
                .findViewById(R.id.fragment_empty).getVisibility());
    }

    /**
     * A new view is built for drawer position 2, the messages entry, on each call, so it shows the
     * adapter's current badge state rather than an earlier row.
     */
    private static TextView badge(ListView sections) {
        return (TextView) sections.getAdapter().getView(2, null, sections).findViewById(R.id.sidemenu_row_new_messages);
    }

    private static TextView title(ListView messages, int position) {
        return (TextView) messages.getAdapter().getView(position, null, messages).findViewById(R.id.profile_messages_row_title);
    }
}
