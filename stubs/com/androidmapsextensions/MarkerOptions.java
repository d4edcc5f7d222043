// Stand-in for Android Maps Extensions' MarkerOptions (com.androidmapsextensions): the map renderer
// is not rebuilt here. Where a new marker goes and the group it clusters with.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {

    LatLng position;
    int clusterGroup;

    public MarkerOptions clusterGroup(int clusterGroup) {
        this.clusterGroup = clusterGroup;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
