/*
 * Opens the open-source dialog from the drawer and checks each library row against
 * Constants.LIBRARIES: its name, and the links its description and licence open. It then shows
 * that the close button is laid out and that it removes the dialog.
 */
package eu.inmite.android.lib.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSourceDialogFragmentTest {

    /** Job 17: the drawer's open-source link lists the libraries the app holds, each with its links; its close button shows and closes it. */
    @Test
    public void drawerLinkListsLibrariesWithLinks() throws Exception {
        MainActivity activity = Jobs.launch().get();
        activity.findViewById(R.id.content_drawer_opensource).performClick();
        Jobs.settle();

        // The dialog is found by its fragment tag "open_source", which the final check also uses.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("open_source");
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.ads_libraryList);
        assertEquals(Constants.LIBRARIES.length, list.getAdapter().getCount());
        for (int i = 0; i < Constants.LIBRARIES.length; i++) {
            Constants.Library library = Constants.LIBRARIES[i];
            // Each row is built straight from the adapter, so rows beyond the screen are checked
            // as well.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(library.name, ((TextView) row.findViewById(R.id.ads_libraryName)).getText().toString());
            row.findViewById(R.id.ads_libraryDescription).performClick();
            // getNextStartedActivity takes each intent off the queue, so the licence check sees
            // only the licence click's intent.
            assertEquals(library.url, shadowOf(activity).getNextStartedActivity().getDataString());
            row.findViewById(R.id.ads_libraryLicense).performClick();
            assertEquals(library.license.url, shadowOf(activity).getNextStartedActivity().getDataString());
        }

        ArrayList<View> close = new ArrayList<View>();
        // The close button is found by its string text, as it has no id used here.
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(close, activity.getString(R.string.opensource_close), View.FIND_VIEWS_WITH_TEXT);
        // A height above 0 shows the button was laid out and not collapsed.
        assertTrue(close.get(0).getHeight() > 0);
        close.get(0).performClick();
        Jobs.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("open_source"));
    }
}
