// Stand-in for the Maps API's UiSettings (com.google.android.gms.maps): the map renderer is not
// rebuilt here. Keeps whether the map's zoom controls are asked for.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
