/*
 * Loads the bundled initial places and saves them twice through SavePlacesTask into DataProvider.
 * It then queries the Place table and checks three things: the row count still equals the bundled
 * list, rows carry their category and location names, and a query with no selection counts the
 * same rows.
 */
package cz.mimelix.android.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import cz.mimelix.android.api.entity.Places;
import cz.mimelix.android.task.SavePlacesTask;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchDataTest {

    @Test
    public void bundledPlacesAreStoredWithTheirNamesAndSavingAgainUpdates() throws Exception {
        // Registers DataProvider with Robolectric so the application's content resolver can reach
        // it for the saves and queries below.
        Robolectric.setupContentProvider(DataProvider.class);
        Places places = InitialData.loadInitialData(RuntimeEnvironment.getApplication());

        // Each get() blocks until its save is done, so the second save runs after the first. Rows
        // must still number one per place afterwards, which the count assertions check.
        new SavePlacesTask().execute(places).get();
        new SavePlacesTask().execute(places).get();
        // Runs anything the tasks posted to the main looper before the provider is queried.
        shadowOf(Looper.getMainLooper()).idle();

        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                DataProvider.buildUri("Place"), null, " WHERE categoryId > ? ", new String[]{"50.0", "14.4", "0"}, null);
        Map<String, String> names = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            names.put(cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("categoryName")) + "/" + cursor.getString(cursor.getColumnIndex("locationName")));
        }
        // If the repeated save had added rows, this count would be twice the bundled size.
        assertEquals(places.getPlaces().size(), cursor.getCount());
        assertEquals("Kavárny/Praha", names.get("Kavárna Čapek"));
        assertEquals("Sport/Brno", names.get("Sportcentrum Lužánky"));
        // This query passes no selection, and its count must match the bundled list as well.
        assertEquals(places.getPlaces().size(), RuntimeEnvironment.getApplication().getContentResolver().query(
                DataProvider.buildUri("Place"), null, null, new String[]{"50.0", "14.4"}, null).getCount());
    }
}
