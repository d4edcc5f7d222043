/*
 * Keeps a static list of places shared within the package, starting empty.
 */
package cz.mimelix.android.data;

import cz.mimelix.android.api.entity.Place;

import java.util.ArrayList;
import java.util.List;

public class Cache {

    static List<Place> places = new ArrayList<>();

    public static void initialize() {

    }
}
