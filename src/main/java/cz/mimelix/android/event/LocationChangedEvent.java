/*
 * Wraps an Android Location so that a new position can be passed along.
 */
package cz.mimelix.android.event;

import android.location.Location;

public class LocationChangedEvent {

    public Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }
}
