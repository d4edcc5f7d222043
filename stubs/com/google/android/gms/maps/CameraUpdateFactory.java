// Stand-in for the Maps API's CameraUpdateFactory (com.google.android.gms.maps): the map renderer is
// not rebuilt here. Works out camera positions on a Web Mercator world 256 pixels wide at zoom 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21f;

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }

    /**
     * Centres the bounds and takes the greatest zoom at which they fit a width x height map less
     * the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double west = x(bounds.southwest.longitude);
        double east = x(bounds.northeast.longitude);
        double south = y(bounds.southwest.latitude);
        double north = y(bounds.northeast.latitude);
        double scale = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north));
        float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        double centreY = (south + north) / 2;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - centreY / 256) * 2 * Math.PI)) - Math.PI / 2);
        LatLng target = new LatLng(latitude, (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraUpdate(new CameraPosition(target, zoom));
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }
}
