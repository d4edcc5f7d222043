/*
 * Saves a downloaded set of places together with their categories and locations, then signals a
 * refresh. savePlaces bulk-inserts the places, then gathers each distinct category and location
 * from them. It inserts those into their own tables and notifies Place observers. onPlacesSaved
 * then always posts RefreshPlacesEvent on the app bus.
 */
package cz.mimelix.android.task;

import cz.mimelix.android.api.entity.Category;
import cz.mimelix.android.api.entity.Location;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.api.entity.Places;
import cz.mimelix.android.core.App;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.event.RefreshPlacesEvent;

import java.util.ArrayList;
import java.util.List;

public class SavePlacesTask extends BaseAsyncTask <Places,Integer,Integer> {

    @Override
    protected Integer doInBackground(Places... params) {
        return savePlaces(params);
    }

    protected void onPostExecute(Integer result) {
        onPlacesSaved(result);
    }

    protected Integer savePlaces(Places... params) {
        Places places = params[0];
        // The returned count comes from this insert alone; the category and location inserts below
        // do not add to it.
        int updateCount = DataProvider.getInstance().bulkInsert(
                DataProvider.buildUri("Place"), Place.getContentValuesList(places.getPlaces()), true);

        List<Category> categories = new ArrayList<Category>();
        List<Location> locations = new ArrayList<Location>();
        // contains compares with equals, so duplicates are skipped by value. Each check scans the
        // list, which makes the pass quadratic in the number of places.
        for (Place place : places.getPlaces()) {
            if (!categories.contains(place.getCategory())) {
                categories.add(place.getCategory());
            }
            if (!locations.contains(place.getLocation())) {
                locations.add(place.getLocation());
            }
        }

        DataProvider.getInstance().bulkInsert(DataProvider.buildUri("Category"),
                Category.getContentValuesList(categories), true);

        DataProvider.getInstance().bulkInsert(DataProvider.buildUri("location"),
                Location.getContentValuesList(locations), true);

        DataProvider.getInstance().getContext().getContentResolver().notifyChange(DataProvider.buildUri("Place"), null);
        return updateCount;
    }

    protected void onPlacesSaved(Integer result) {
        super.onPostExecute(result);
        App.getBus().post(new RefreshPlacesEvent());
    }

}
