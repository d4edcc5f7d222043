/*
 * Opens the about screen through the drawer entry at position 5 and taps each contact row. A dial
 * tap must start a dial intent carrying the phone number. A mail tap must start an intent that
 * wraps a send-to intent with the address. A web tap must start a view intent for the web address.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /** Job 16: the drawer's about item shows the contact rows; a tap dials, mails, browses. */
    @Test
    public void contactRowsStartTheirIntents() throws Exception {
        MainActivity activity = Jobs.launch().get();
        ((ListView) activity.findViewById(R.id.content_drawer_list)).performItemClick(null, 5, 5);
        Jobs.settle();

        activity.findViewById(R.id.customer_line).performClick();
        // getNextStartedActivity takes the oldest recorded start off Robolectric's queue, so each
        // check reads the intent of the click just before it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("800 000 000", dial.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.email).performClick();
        // The mail click starts an outer intent; the send-to intent travels inside it as its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@energy.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.energy.example", web.getDataString());
    }
}
