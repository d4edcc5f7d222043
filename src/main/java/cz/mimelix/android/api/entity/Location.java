/*
 * Places' towns or areas as the API sends them, and as rows for the location table.
 * getContentValuesList turns a list into bulk-insert rows keyed by _ID and NAME. Identity rests on
 * id alone.
 */
package cz.mimelix.android.api.entity;

import android.content.ContentValues;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The town or area of a place, as received from the API and as cached in the location table.
 */
public class Location implements Serializable {
    public static final String _ID = "_id";
    public static final String NAME = "name";

    @Expose
    private long id;

    @Expose
    private String name;

    /**
     * The id is left at 0, so any two locations built this way are equal under equals.
     */
    public Location(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The array is parallel to the list: entry i holds element i's id and name.
     */
    public static ContentValues[] getContentValuesList(List<Location> toInsert) {
        ContentValues[] contentValues = new ContentValues[toInsert.size()];
        for (int i = 0; i < toInsert.size(); i++) {
            contentValues[i] = new ContentValues();
            contentValues[i].put(_ID, toInsert.get(i).id);
            contentValues[i].put(NAME, toInsert.get(i).name);
        }
        return contentValues;
    }

    @Override
    public boolean equals(Object o) {
        // Names are not compared; two locations count as equal whenever their ids match.
        return o instanceof Location && ((Location) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }
}
