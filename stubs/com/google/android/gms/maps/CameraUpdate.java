// Stand-in for the Maps API's CameraUpdate (com.google.android.gms.maps): the map renderer is not
// rebuilt here. The camera position a move or an animation of the map goes to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * Read by the stand-in map when the camera is moved.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
