/*
 * Carries no data; only its type tells receivers what happened.
 */
package cz.mimelix.android.event;

public class MessageDownloadedEvent {

    public MessageDownloadedEvent() {
    }
}
