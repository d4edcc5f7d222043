package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A picture of a place; size is "SMALL" for the list icon, anything else for the detail header.
 */
public class Image implements Serializable {

    @Expose
    private String size;

    @Expose
    private String url;

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
