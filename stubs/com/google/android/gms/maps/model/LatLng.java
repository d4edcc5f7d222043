// Stand-in for the Maps API's LatLng (com.google.android.gms.maps.model): the map renderer is not
// rebuilt here. A point on the earth in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
