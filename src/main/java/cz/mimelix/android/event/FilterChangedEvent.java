/*
 * Carries a filter selection: an id plus a search query string.
 */
package cz.mimelix.android.event;

public class FilterChangedEvent {

    public long id;
    public String query;

    public FilterChangedEvent(long id, String query) {
        this.id = id;
        this.query = query;
    }
}
