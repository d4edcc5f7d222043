package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailFragmentTest {

    /** Launches the app and taps the list's row at the given rank, then runs the detail screen it starts. */
    static PlaceDetailActivity openDetail(int row) throws Exception {
        MainActivity main = Jobs.launch().get();
        final ListView list = (ListView) main.findViewById(android.R.id.list);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);
        PlaceListFragmentTest.rows(list);
        list.getChildAt(row).performClick();
        return Robolectric.buildActivity(PlaceDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 6: the detail shows the place's texts, distance and points; the web link and navigate start their intents. */
    @Test
    public void detailShowsPlaceAndNavigates() throws Exception {
        Jobs.locate(50.0872, 14.4212);
        PlaceDetailActivity detail = openDetail(0);
        Jobs.settle();

        assertEquals("Kavárna Čapek", detail.getTitle().toString());
        assertEquals("Kavárny", text(detail, R.id.content_places_detail_category));
        assertEquals("26.0 m", text(detail, R.id.content_places_detail_distance));
        assertEquals("Kavárna u Vltavy s vlastní pražírnou.", text(detail, R.id.content_places_detail_description));
        assertEquals(View.GONE, detail.findViewById(R.id.content_places_detail_expander).getVisibility());
        assertEquals("Za check-in získáte 10 bodů", text(detail, R.id.content_places_detail_checkin_points));

        detail.findViewById(R.id.content_places_detail_web).performClick();
        assertEquals("http://localhost/capek", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.content_places_detail_navigate).performClick();
        assertEquals("google.navigation:q=50.087,14.421", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
