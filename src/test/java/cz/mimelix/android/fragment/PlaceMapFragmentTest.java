package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidmapsextensions.Marker;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.api.entity.Place;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlaceMapFragmentTest {

    /** Launches in Prague, waits for the list and closes the drawer. */
    static MainActivity openList() throws Exception {
        Jobs.locate(50.0872, 14.4212);
        return openList(Jobs.launch());
    }

    static MainActivity openList(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        Jobs.slideDrawer(drawer);
        return activity;
    }

    /** Switches from the list to the map with the menu's toggle. */
    static MainActivity openMap(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.mainMenu_miMap);
        Jobs.settle();
        return activity;
    }

    /** The markers the map's view shows. */
    static List<Marker> markers(View map) {
        List<Marker> markers = new ArrayList<Marker>();
        for (int i = 0; i < ((ViewGroup) map).getChildCount(); i++) {
            if (((ViewGroup) map).getChildAt(i).getTag() instanceof Marker) {
                markers.add((Marker) ((ViewGroup) map).getChildAt(i).getTag());
            }
        }
        return markers;
    }

    /** The view showing the marker at the given latitude. */
    static View markerView(View map, double latitude) {
        for (int i = 0; i < ((ViewGroup) map).getChildCount(); i++) {
            Object tag = ((ViewGroup) map).getChildAt(i).getTag();
            if (tag instanceof Marker && ((Marker) tag).getPosition().latitude == latitude) {
                return ((ViewGroup) map).getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Job 5: without the Maps app the install dialog leads to the store; the Prague cluster zooms in
     * to a marker per place; a tapped marker takes its pressed pin and shows the panel with place
     * and distance, a panel tap opens the detail, a map tap hides the panel.
     */
    @Test
    public void markersPanelAndInstallDialog() throws Exception {
        MainActivity activity = openMap(openList());
        DialogFragment install = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        List<TextView> dialog = texts(install.getDialog().getWindow().getDecorView());
        assertEquals("K zobrazení mapy je potřeba aplikace Mapy Google.", dialog.get(1).getText().toString());
        dialog.get(2).performClick();
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(activity).getNextStartedActivity().getDataString());

        final View map = activity.findViewById(R.id.map_fragment);
        assertEquals(2, markers(map).size());
        for (int i = 0; i < 5 && markerView(map, 50.087) == null; i++) {
            ((ViewGroup) map).getChildAt(0).performClick();
            Jobs.settle();
        }
        assertNotNull(markerView(map, 50.083));

        markerView(map, 50.087).performClick();
        Jobs.settle();
        ImageView selected = (ImageView) markerView(map, 50.087);
        assertEquals(R.drawable.map_pin_1_pressed, shadowOf(selected.getDrawable()).getCreatedFromResId());
        View info = activity.findViewById(R.id.info);
        assertEquals("Kavárna Čapek", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals("26.0 m", ((TextView) info.findViewById(R.id.distance)).getText().toString());
        info.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("Kavárna Čapek", ((Place) detail.getSerializableExtra("place")).getTitle());

        map.performClick();
        assertFalse(info.isClickable());
    }

    /** A turn of the screen keeps the markers: the retained map fragment takes its new view's map and reads the places again. */
    @Test
    public void markersSurviveRecreation() throws Exception {
        Jobs.locate(50.0872, 14.4212);
        ActivityController<MainActivity> controller = Jobs.launch();
        Fragment fragment = openMap(openList(controller)).getSupportFragmentManager().findFragmentByTag("PlaceMapFragment");
        assertEquals(2, markers(fragment.getView().findViewById(R.id.map_fragment)).size());

        controller.recreate();
        Jobs.settle();
        View map = fragment.getView().findViewById(R.id.map_fragment);
        assertEquals(2, markers(map).size());
    }

    /** The text views (buttons too) in a view, depth first. */
    static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<TextView>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
