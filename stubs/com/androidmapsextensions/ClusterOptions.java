// Stand-in for Android Maps Extensions' ClusterOptions (com.androidmapsextensions): the map renderer
// is not rebuilt here. The icon of a cluster marker and the point of the icon (fractions of its
// width and height) that sits on the cluster's position.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class ClusterOptions {

    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public ClusterOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public ClusterOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
