package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A discount that a place offers, as the API sends it with the place.
 */
public class Discount implements Serializable {

    @Expose
    private String description;

    @Expose
    private Integer percent;
}
