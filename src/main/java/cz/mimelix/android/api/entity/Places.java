package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The places list as the API and the bundled initial data send it.
 */
public class Places {

    @Expose
    private List<Place> places = new ArrayList<Place>();

    public List<Place> getPlaces() {
        return places;
    }
}
