package cz.mimelix.android.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import cz.mimelix.android.core.App;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.event.LocationChangedEvent;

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
}
