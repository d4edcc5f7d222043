package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidmapsextensions.Marker;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceMapFragmentTest {

    /** Launches in Prague, closes the drawer and switches to the map. */
    static MainActivity openMap() throws Exception {
        Jobs.locate(50.0872, 14.4212);
        MainActivity activity = Jobs.launch().get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        Jobs.slideDrawer(drawer);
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
}
