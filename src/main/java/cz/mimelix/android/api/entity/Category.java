/*
 * Place categories that arrive as JSON from the API and are cached in the category table. Bulk
 * inserts go through getContentValuesList, which writes the _ID and NAME columns, and reads come
 * back through the Cursor constructor using the same two keys. Equality and hashing use the id
 * alone.
 */
package cz.mimelix.android.api.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A place category as received from the API and as cached in the category table.
 */
public class Category implements Serializable {
    public static final String _ID = "_id";
    public static final String NAME = "name";

    @Expose
    private long id;

    @Expose
    private String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The cursor must be positioned on a row that has both the _ID and NAME columns.
     */
    public Category(Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndex(_ID)), cursor.getString(cursor.getColumnIndex(NAME)));
    }

    /**
     * The drop-down's first entry: id 0 stands for no category filter.
     */
    public static Category getAllCategory() {
        return new Category(0, "Vše");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns one ContentValues per list entry, in list order; an empty list gives an empty array.
     */
    public static ContentValues[] getContentValuesList(List<Category> toInsert) {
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
        // Only the id is compared, so two categories with the same id but different names are
        // equal.
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        // A narrowing cast, so ids that differ only above the low 32 bits hash alike; equals still
        // tells them apart.
        return (int) id;
    }
}
