/*
 * Lists places from the provider's Place URI, loaded by a CursorLoader filtered by categoryId and
 * searchQuery, with the last known location passed as the first two selection arguments.
 * onViewCreated attaches a PlacesAdapter with no cursor, and each finished load wraps the new
 * cursor in a DistanceCursor and swaps it in. Filter and location events from the bus restart the
 * loader. Because onCreateLoader reads the fields and the location again each time, a restart is
 * how new values take effect.
 */
package cz.mimelix.android.fragment;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import com.squareup.otto.Subscribe;

import cz.mimelix.android.R;
import cz.mimelix.android.adapter.PlacesAdapter;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.event.FilterChangedEvent;
import cz.mimelix.android.event.LocationChangedEvent;
import cz.mimelix.android.util.GeoUtils;

public class PlaceListFragment extends LocationUpdateFragment<Cursor> {

    AbsListView listView;

    private CursorAdapter adapter;
    /**
     * Zero means no category filter; any other value restricts the load to that category.
     */
    public long categoryId;
    public String searchQuery;

    public PlaceListFragment() {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_place_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        trackScreen("Place List");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Initialize the adapter
        adapter = new PlacesAdapter(getActivity(), null, false);
        listView.setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        lastLocation = GeoUtils.getLastLocation();

        if (id == loaderId) {
            String where = "";
            if (categoryId != 0) {
                where = " WHERE categoryId IN (?) ";
            } else {
                where = " WHERE categoryId > ? ";
            }

            // Without a known location the coordinates default to 0,0, so the arguments begin
            // "0.0", "0.0" instead of failing on null.
            if (lastLocation == null) {
                lastLocation = new Location("fake");
                lastLocation.setLatitude(0d);
                lastLocation.setLongitude(0d);
            }

            // A non-empty query adds two arguments, the normalized query wrapped in % on both
            // sides, for five in all. A null or empty query sends only latitude, longitude and
            // category id.
            String[] whereArgs = searchQuery != null && searchQuery.length() > 0 ?
                    new String[]{
                            String.valueOf(lastLocation.getLatitude()),
                            String.valueOf(lastLocation.getLongitude()),
                            String.valueOf(categoryId),
                            "%" + Place.getNormalizedTitle(searchQuery) + "%",
                            "%" + Place.getNormalizedTitle(searchQuery) + "%"
                    } :
                    new String[]{
                            String.valueOf(lastLocation.getLatitude()),
                            String.valueOf(lastLocation.getLongitude()),
                            String.valueOf(categoryId) };

            loader = new CursorLoader(getActivity(),
                    DataProvider.buildUri("Place"),
                    null,
                    where,
                    whereArgs,
                    null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onCursorLoaded(loader, cursor);
    }

    @Subscribe
    public void onFilterChanged(FilterChangedEvent changed) {
        // The fields change even when the loader is not running, so its next creation uses them;
        // only a started loader is restarted here.
        if (changed.id != categoryId || !TextUtils.equals(changed.query, searchQuery)) {

            categoryId = changed.id;
            searchQuery = changed.query;

            if (getLoaderManager().getLoader(loaderId).isStarted()) {
                getLoaderManager().restartLoader(loaderId, null, this);
            }
        }
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent e) {

        // The filter is unchanged; the restart makes onCreateLoader read the newest location.
        if (getLoaderManager().getLoader(loaderId).isStarted()) {
            getLoaderManager().restartLoader(loaderId, null, this);
        }
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // A load can finish after the fragment is detached; the adapter is only touched while it
        // is added.
        if (isAdded()) {
            if (loader.getId() == loaderId) {
                adapter.swapCursor(new DistanceCursor(cursor));
            }
        }
    }
}
