package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's check-in history, as the history call returns it.
 */
public class History {

    @Expose
    private List<HistoryItem> history;

    public List<HistoryItem> getHistory() {
        return history;
    }
}
