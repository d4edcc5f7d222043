// Stand-in for Android Maps Extensions' Marker (com.androidmapsextensions): the map renderer is not
// rebuilt here. A marker of the stand-in GoogleMap, or a cluster marker standing for markers that
// fall together; it is drawn as an ImageView tagged with it in the map's view.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class Marker {

    private final GoogleMap map;
    final LatLng position;
    final int clusterGroup;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    Marker(GoogleMap map, LatLng position, int clusterGroup) {
        this.map = map;
        this.position = position;
        this.clusterGroup = clusterGroup;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.requestRefresh();
    }
}
