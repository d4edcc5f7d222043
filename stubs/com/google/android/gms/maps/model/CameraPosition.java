// Stand-in for the Maps API's CameraPosition (com.google.android.gms.maps.model): the map renderer
// is not rebuilt here. Where the map's camera looks (the point at the centre) and its zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
