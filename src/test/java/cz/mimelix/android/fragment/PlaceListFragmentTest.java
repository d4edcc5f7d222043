/*
 * Robolectric tests of the place list, the list's category and search filters, and the cursor that
 * ranks places by distance. The two activity tests drive MainActivity through the Jobs helpers:
 * they set a location, launch, wait until the adapter reaches a count, then check row texts, the
 * category icon, the intent a tap starts, and that the category and the query narrow the list and
 * the map markers alike. The two cursor tests feed a MatrixCursor straight into
 * LocationUpdateFragment.DistanceCursor. The rows helper is shared by the activity tests.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceListFragmentTest {

    /** Lays the list out and gives its rows' title, category and distance. */
    public static List<String> rows(ListView list) {
        // A ListView creates its child rows only when it is laid out, so it is measured and laid
        // out at a fixed 480 by 800 first. Only rows that fit in that height become children and
        // are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes "title | category | distance", the same form as the expected
            // strings in the tests.
            rows.add(((TextView) row.findViewById(R.id.content_list_row_place)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.content_list_row_place_category)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.content_list_row_place_distance)).getText());
        }
        return rows;
    }

    /** Job 3: from Brno the list runs nearest first with category, its icon and distance; a tap opens the detail. */
    @Test
    public void listSortsByDistanceAndOpensDetail() throws Exception {
        // The location is set before launch, so every distance is measured from this point.
        Jobs.locate(49.1941, 16.5991);
        MainActivity activity = Jobs.launch().get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Four rows mean the places have loaded.
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);

        // Nearest comes first, and the unit follows the size: metres with one decimal, then km
        // with three significant digits, then whole km.
        assertEquals(Arrays.asList("Restaurace Špilberk | Restaurace | 13.0 m", "Sportcentrum Lužánky | Sport | 1.47 km",
                "Bistro Žižkov | Restaurace | 184 km", "Kavárna Čapek | Kavárny | 186 km"), rows(list));
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.content_list_row_place_category_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The shadow gives the resource the drawable was made from, so the first row's Restaurace
        // category is checked against its icon.
        assertEquals(R.drawable.content_list_ic_category_4, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The second row, Lužánky, starts PlaceDetailActivity with the Place under the extra
        // "place".
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Sportcentrum Lužánky", ((Place) started.getSerializableExtra("place")).getTitle());
    }

    /** Job 4: a category chosen on the list (Restaurace, id 4 at position 3), then a query with or without accents on the map, narrow both. */
    @Test
    public void categoryAndQueryNarrowListAndMap() throws Exception {
        final MainActivity activity = PlaceMapFragmentTest.openList();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Navigation item 3 is Restaurace, and two places belong to it.
        activity.getActionBar().setSelectedNavigationItem(3);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Bistro Žižkov | Restaurace | 2.11 km", rows(list).get(0));

        // Both restaurants' markers at latitudes 50.083 and 49.194 must show, so the category
        // reached the map too.
        final View map = PlaceMapFragmentTest.openMap(activity).findViewById(R.id.map_fragment);
        Jobs.waitFor(() -> PlaceMapFragmentTest.markerView(map, 50.083) != null && PlaceMapFragmentTest.markerView(map, 49.194) != null);

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.mainMenu_miSearch).getActionView();
        // The query has spaces around it and no accents, yet it still matches "Žižkov" on both the
        // list and the map.
        search.setQuery(" zizkov ", false);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 1 && PlaceMapFragmentTest.markers(map).size() == 1);
        assertEquals("Bistro Žižkov | Restaurace | 2.11 km", rows(list).get(0));
        assertEquals(50.083, PlaceMapFragmentTest.markers(map).get(0).getPosition().latitude, 0);

        // A new query replaces the old one, and the wait ends when the single marker moves to
        // Špilberk's latitude.
        search.setQuery("Špil", false);
        Jobs.waitFor(() -> PlaceMapFragmentTest.markers(map).get(0).getPosition().latitude == 49.194);
        assertEquals(Arrays.asList("Restaurace Špilberk | Restaurace | 186 km"), rows(list));
    }

    /** Without a known location (0, 0 in the query) rows keep their order and carry no distance. */
    @Test
    public void unknownLocationLeavesOrderAndNoDistance() {
        // Each row holds the user position as strings, then the place's coordinates, then the
        // title at index 4.
        MatrixCursor rows = new MatrixCursor(new String[]{"user_latitude", "user_longitude", "latitude", "longitude", "title"});
        rows.addRow(new Object[]{"0.0", "0.0", 49.194, 16.599, "Restaurace Špilberk"});
        rows.addRow(new Object[]{"0.0", "0.0", 50.087, 14.421, "Kavárna Čapek"});
        LocationUpdateFragment.DistanceCursor cursor = new LocationUpdateFragment.DistanceCursor(rows);

        // With the user at 0, 0, position 1 is still the second row given.
        cursor.moveToPosition(1);
        assertEquals("Kavárna Čapek", cursor.getString(4));
        // Column -5 lies outside the five real columns; with an unknown location the cursor
        // answers 0 for it.
        assertEquals(0f, cursor.getFloat(-5), 0f);
    }

    /** The sorted order holds for every move, and moves before the first or past the last row answer false. */
    @Test
    public void distanceCursorMovesByRank() {
        // The user stands on Kavárna Čapek, so its distance is 0 and it ranks first, then Žižkov
        // at about 2.1 km, then Špilberk.
        MatrixCursor rows = new MatrixCursor(new String[]{"user_latitude", "user_longitude", "latitude", "longitude", "title"});
        rows.addRow(new Object[]{"50.087", "14.421", 49.194, 16.599, "Restaurace Špilberk"});
        rows.addRow(new Object[]{"50.087", "14.421", 50.087, 14.421, "Kavárna Čapek"});
        rows.addRow(new Object[]{"50.087", "14.421", 50.083, 14.450, "Bistro Žižkov"});
        LocationUpdateFragment.DistanceCursor cursor = new LocationUpdateFragment.DistanceCursor(rows);

        List<String> titles = new ArrayList<String>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            titles.add(cursor.getString(4));
        }
        assertEquals(Arrays.asList("Kavárna Čapek", "Bistro Žižkov", "Restaurace Špilberk"), titles);
        // A relative move of -1 from the last rank lands on rank 1, Bistro Žižkov.
        assertTrue(cursor.moveToLast() && cursor.move(-1));
        assertEquals("Bistro Žižkov", cursor.getString(4));
        // Both positions lie outside 0 to 2 and answer false; the second leaves the cursor after
        // the last row, so moveToPrevious goes to rank 2.
        assertFalse(cursor.moveToPosition(-1));
        assertFalse(cursor.moveToPosition(3));
        assertTrue(cursor.moveToPrevious());
        assertEquals("Restaurace Špilberk", cursor.getString(4));
    }
}
