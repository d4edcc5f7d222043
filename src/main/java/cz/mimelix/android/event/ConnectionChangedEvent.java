package cz.mimelix.android.event;

/**
 * Event fired when connection changes
 */
public class ConnectionChangedEvent {

    /**
     * Carries no data; receivers must read the connection state themselves.
     */
    public ConnectionChangedEvent() {

    }


}
