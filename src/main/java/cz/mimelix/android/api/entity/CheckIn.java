/*
 * Holds one check-in attempt both as the JSON body sent to the check-in endpoint and as a row of
 * the local checkin_try table. Only latitude and longitude carry @Expose, so the Gson set up in
 * Api sends just the coordinates, and the place id, session id and checked flag exist only
 * locally. getContentValues and the Cursor constructor map between these fields and the table
 * columns, and they store the place id in the _id primary key.
 */
package cz.mimelix.android.api.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;

public class CheckIn {
    public static final String TABLE_NAME = "checkin_try";
    public static final String RESOURCE_NAME = "Checkin";

    private String sessionId;
    private Long placeId;

    @Expose
    private Double latitude;
    @Expose
    private Double longitude;
    /**
     * Starts false in the four-argument constructor. It is read back from the CHECKED column as
     * true for any stored value above zero.
     */
    private boolean checked;


    public static final String _ID = "_id";
    public static final String SESSION_ID = "session_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CHECKED = "checked";

    /**
     * Columns match the constants above. There is no separate place-id column, because the place
     * id is written to _id, so the table can hold at most one row per place.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY" + "," +
                    SESSION_ID + " TEXT" + "," +
                    LATITUDE + " DOUBLE" + "," +
                    LONGITUDE + " DOUBLE" + "," +
                    CHECKED + " INTEGER" +
                    ")";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    // Leaves every field unset.
    public CheckIn(long placeId, String sessionId, CheckIn source) {
    }

    public CheckIn(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public CheckIn(Long placeId, String sessionId, Double latitude, Double longitude) {
        this.placeId = placeId;
        this.sessionId = sessionId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.checked = false;
    }

    /**
     * Expects a cursor positioned on a row that has all five columns. getColumnIndex returns -1
     * for a missing column, which makes the get calls fail. NULL numeric columns come back as 0.
     */
    public CheckIn(Cursor cursor) {
        this.placeId = cursor.getLong(cursor.getColumnIndex(_ID));
        this.sessionId = cursor.getString(cursor.getColumnIndex(SESSION_ID));
        this.latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
        this.longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
        this.checked = cursor.getInt(cursor.getColumnIndex(CHECKED)) > 0;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public static ContentValues getContentValues(CheckIn checkIn){
        ContentValues values = new ContentValues();
        values.put(_ID, checkIn.placeId);
        values.put(SESSION_ID, checkIn.sessionId);
        values.put(LATITUDE, checkIn.latitude);
        values.put(LONGITUDE, checkIn.longitude);
        // ContentValues keeps the boolean, and SQLite stores it as 1 or 0, which matches the > 0
        // test when the row is read back.
        values.put(CHECKED, checkIn.checked);

        return values;
    }

    @Override
    public String toString() {
        return "Checkin try - "+ placeId + " "+latitude + " " + longitude + " " + checked + " " +sessionId;
    }

}
