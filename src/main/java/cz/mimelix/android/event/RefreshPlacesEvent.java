/*
 * Has no fields; an instance acts only as a signal by its type.
 */
package cz.mimelix.android.event;

public class RefreshPlacesEvent {


    public RefreshPlacesEvent() {

    }
}
