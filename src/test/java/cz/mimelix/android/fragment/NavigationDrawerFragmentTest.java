/*
 * Drives MainActivity's navigation drawer through one launch. It checks the seven entry names and
 * that the about entry sets the action bar title and shows its fragment. It checks that back
 * returns to the place list in list navigation mode and that the menu key opens and closes the
 * drawer. It checks that the history entry starts login while logged out, and that destroying the
 * activity just after a choice throws nothing.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.LoginActivity;
import cz.mimelix.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

    /**
     * Job 18: open on first start; the items name their sections and set the title; back returns
     * to the places; the menu key toggles; a login-gated item opens login while logged out; a
     * choice made as the screen closes is dropped.
     */
    @Test
    public void drawerShowsSectionsGoesBackAndTogglesWithMenuKey() throws Exception {
        ActivityController<MainActivity> controller = Jobs.launch();
        MainActivity activity = controller.get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is expected open because this launch is a first start.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView sections = (ListView) activity.findViewById(R.id.content_drawer_list);
        String[] names = {"Místa", "Profil", "Zprávy", "Žebříček", "Historie", "O aplikaci", "Přihlásit se"};
        for (int i = 0; i < names.length; i++) {
            TextView row = (TextView) sections.getAdapter().getView(i, null, sections).findViewById(R.id.sidemenu_row_text);
            assertEquals(names[i], row.getText().toString());
        }

        // Each click or menu key is followed by slideDrawer before the checks, so they see the
        // state after the drawer has moved.
        sections.performItemClick(null, 5, 5);
        Jobs.slideDrawer(drawer);
        assertEquals("O aplikaci", activity.getActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AboutFragment").isVisible());

        activity.onBackPressed();
        Jobs.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PlaceListFragment").isVisible());
        // Returning to the places must also bring back list navigation in the action bar.
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, activity.getActionBar().getNavigationMode());

        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        Jobs.slideDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        Jobs.slideDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // This third menu press reopens the drawer so the history entry can be tapped.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        Jobs.slideDrawer(drawer);
        sections.performItemClick(null, 4, 4);
        Jobs.slideDrawer(drawer);
        // No user is logged in, so the history entry starts LoginActivity instead of showing its
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A section chosen just before the screen goes is dropped with it.
        sections.performItemClick(null, 5, 5);
        // There is no assertion here: the case passes if the destroy and settle after the click
        // throw nothing.
        controller.pause().stop().destroy();
        Jobs.settle();
    }
}
