package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages list as the API sends it.
 */
public class Messages {

    @Expose
    private List<Message> messages = new ArrayList<Message>();

    public List<Message> getMessages() {
        return messages;
    }
}
