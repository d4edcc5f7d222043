package cz.mimelix.android.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;

import cz.mimelix.android.core.App;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.event.LocationChangedEvent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment responsible for location updates
 * It wraps Android's {@link android.location.LocationListener} and automatically starts/stops updating
 * the location based on it's lifecycle
 */
@SuppressWarnings("MissingPermission")
public abstract class LocationUpdateFragment<T> extends BaseFragment<T> implements LocationListener {

    /**
     * The location manager
     */
    LocationManager locationManager;

    /**
     * Last known location
     */
    Location lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers only with providers enabled at resume time. A provider enabled later reaches
        // onProviderEnabled, which handles GPS only.
        boolean onGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean onNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (onGPS) {
            // Delivers updates at most every 5000 ms and only after a move of at least 10 m.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
        }

        if (onNetwork) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
        }
    }

    @Override
    public void onPause() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Pairs with the registration in onResume, so no updates arrive while paused.
        locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are not handled here; they are posted on the app bus as a LocationChangedEvent.
        App.getBus().post(new LocationChangedEvent(location));
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Only GPS is registered again here; the network provider is registered in onResume alone.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
        }
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * DistanceCursor is a custom implementation of the {@link android.database.CursorWrapper} Android's class,
     * which implements location based sort of the cursor data.
     *
     * <p>
     * NOTE: The cursor data has to be user provider lat/lon, service centers lat/lon
     * </p>
     * Usage:
     * <p><code>
     * DistanceCursor c = new DistanceCursor(cursor);
     * </code></p>
     */
    public static class DistanceCursor extends CursorWrapper {
        private Cursor cursor;
        private int userLatitudeColumn;
        private int userLongitudeColumn;
        private int latitudeColumn;
        private int longitudeColumn;
        private ArrayList<OriginPositionDistance> distances = new ArrayList<OriginPositionDistance>();
        private SparseArray<Float> distancesByPosition = new SparseArray<Float>();
        private int rank = -1;

        /**
         * Reads every row once and sorts the row positions by distance. This leaves the wrapped cursor
         * past its last row.
         */
        public DistanceCursor(Cursor cursor) {
            super(cursor);
            this.cursor = cursor;
            userLatitudeColumn = cursor.getColumnIndex("user_latitude");
            userLongitudeColumn = cursor.getColumnIndex("user_longitude");
            latitudeColumn = cursor.getColumnIndex("latitude");
            longitudeColumn = cursor.getColumnIndex("longitude");

            if (this.cursor.moveToFirst()) {
                do {

                    double userLat = cursor.getDouble(userLatitudeColumn);
                    double userLon = cursor.getDouble(userLongitudeColumn);
                    double lat = cursor.getDouble(latitudeColumn);
                    double lon = cursor.getDouble(longitudeColumn);


                    // A user location of exactly 0,0 counts as unknown. The row's own point is used
                    // instead, so the distance is 0 and the row sorts first.
                    if (userLat == 0 && userLon == 0) {
                        userLat = lat;
                        userLon = lon;
                    }

                    // distanceBetween needs at least one element and writes the distance in meters to
                    // index 0.
                    float[] results = new float[4];
                    Location.distanceBetween(userLat, userLon, lat, lon, results);
                    float distance = results[0];
                    int position = this.cursor.getPosition();
                    distances.add(new OriginPositionDistance(this, position, distance));
                    distancesByPosition.put(position, distance);
                } while (this.cursor.moveToNext());
            }

            Collections.sort(distances);
        }

        @Override
        public boolean moveToPosition(int position) {
            // The position is a rank in the sorted order. Example: distances 300, 50 and 120 at rows
            // 0, 1 and 2 map ranks 0, 1 and 2 to rows 1, 2 and 0. A rank before the first or past the
            // last leaves the cursor before the first or after the last row and returns false.
            rank = Math.max(-1, Math.min(position, distances.size()));
            if (rank == -1 || rank == distances.size()) {
                return cursor.moveToPosition(rank);
            }
            return cursor.moveToPosition(distances.get(rank).position);
        }

        // The relative moves go by rank too, so they keep the sorted order.
        @Override
        public boolean move(int offset) {
            return moveToPosition(rank + offset);
        }

        @Override
        public boolean moveToFirst() {
            return moveToPosition(0);
        }

        @Override
        public boolean moveToLast() {
            return moveToPosition(distances.size() - 1);
        }

        @Override
        public boolean moveToNext() {
            return moveToPosition(rank + 1);
        }

        @Override
        public boolean moveToPrevious() {
            return moveToPosition(rank - 1);
        }

        @Override
        public int getPosition() {
            return rank;
        }

        /**
         * Column index -5 returns the distance of the current row, every other column -1.
         */
        @Override
        public float getFloat(int columnIndex) {
            return columnIndex == -5 ? currentDistance() : -1.0f;
        }

        /**
         * Looks up by the wrapped cursor's original row position, which is where moveToPosition leaves
         * it.
         */
        private Float currentDistance() {
            int position = cursor.getPosition();
            return distancesByPosition.get(position);
        }

        /**
         * OriginPositionDistance is custom distance object for storing distance and origin position
         * of user's subscribed services center. These objects are used for sorting
         */
        static class OriginPositionDistance implements Comparable {
            /**
             * Orders by distance only. Equal distances compare as 0, and Collections.sort is stable, so
             * those rows keep their original order.
             */
            final DistanceCursor cursor;
            private Float distance;
            Integer position;

            OriginPositionDistance(DistanceCursor cursor, Integer position, Float distance) {
                this.cursor = cursor;
                this.distance = distance;
                this.position = position;
            }

            @Override
            public int compareTo(Object another) {
                OriginPositionDistance other = (OriginPositionDistance) another;
                return compareDistance(other);
            }

            public int compareDistance(OriginPositionDistance other) {
                return distance.compareTo(other.distance);
            }
        }
    }
}
