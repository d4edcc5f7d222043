package cz.mimelix.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cz.mimelix.android.core.App;

import java.util.Locale;

public class GeoUtils {

    /**
     * The passive provider only reports fixes other requests already obtained. It can be null if
     * there is none.
     */
    public static Location getLastLocation() {
        LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        return location;
    }

    /**
     * Calculates the great circle distance between two points
     * on the sphere of the earth using the spherical law of cosines
     *
     * @param lat_a latitude of the first point
     * @param lng_a longitude of the first point
     * @param lat_b latitude of the second point
     * @param lng_b longitude of the second point
     * @return the distance between the two points in metres, 0 if any coordinate is missing or zero
     */
    public static int distanceMeters(Double lat_a, Double lng_a, Double lat_b, Double lng_b) {
        // A zero coordinate counts as missing, so points exactly on the equator or the prime
        // meridian always yield 0.
        if (lat_a != null && lng_a != null && lat_b != null && lng_b != null &&
                lat_a != 0.0 && lng_a != 0.0 && lat_b != 0.0 && lng_b != 0.0) {
            double earthRadius = 6371000.0d;
            double latA = lat_a * (Math.PI / 180);
            double lngA = lng_a * (Math.PI / 180);
            double latB = lat_b * (Math.PI / 180);
            double lngB = lng_b * (Math.PI / 180);
            double d = Math.acos(Math.sin(latA) * Math.sin(latB) +
                    Math.cos(latA) * Math.cos(latB) *
                            Math.cos(lngA - lngB)) * earthRadius;
            // Rounding can push the acos argument slightly above 1 for identical points, which
            // gives NaN. That and 0 both return 0.
            if (!Double.isNaN(d) && d > 0) {
                return (int) Math.round(d);
            }
        }
        return 0;
    }

    /**
     * Returns HTML with the number in bold, using the default locale's decimal separator.
     * Examples: 1234 gives 1.23 km, 150 gives 150 m, and 1000 gives 1000 m because only values
     * strictly above 1 km use km.
     */
    public static String formatDistance(int meters) {
        String result;
        double kilometers = meters / 1000.0;
        if (kilometers > 100.0) {
            long distance = Math.round(kilometers);
            result = String.format(Locale.getDefault(), "<b>%d</b> km", distance);
        } else if (kilometers > 10.0) {
            double distance = Math.round(kilometers * 10.0) / 10.0;
            result = String.format(Locale.getDefault(), "<b>%.1f</b> km", distance);
        } else if (kilometers > 1.0) {
            double distance = Math.round(kilometers * 100.0) / 100.0;
            result = String.format(Locale.getDefault(), "<b>%.2f</b> km", distance);
        } else if (kilometers > 0.1) {
            long distance = Math.round(kilometers * 1000.0);
            result = String.format(Locale.getDefault(), "<b>%d</b> m", distance);
        } else if (kilometers > 0.01) {
            // Between 10 and 100 m one decimal is kept, e.g. 45 gives 45.0 m.
            double distance = Math.round(kilometers * 1000.0 * 10.0) / 10.0;
            result = String.format(Locale.getDefault(), "<b>%.1f</b> m", distance);
        } else {
            double distance = Math.round(kilometers * 1000.0 * 100.0) / 100.0;
            result = String.format(Locale.getDefault(), "<b>%.2f</b> m", distance);
        }
        return result;
    }

    public static String getDistanceText(Double lat, Double lng) {
        // Stays empty when no last location is known.
        String distance = "";
        Location userLocation = getLastLocation();
        if (userLocation != null) {
            int meters = distanceMeters(lat, lng, userLocation.getLatitude(), userLocation.getLongitude());
            distance = formatDistance(meters);
        }
        return distance;
    }

    public static int getDistanceMeters(Double lat, Double lng) {
        // fallback distance when no location is known
        int meters = 501;
        Location userLocation = getLastLocation();
        if (userLocation != null) {
            meters = distanceMeters(lat, lng, userLocation.getLatitude(), userLocation.getLongitude());
        }
        return meters;
    }
}
