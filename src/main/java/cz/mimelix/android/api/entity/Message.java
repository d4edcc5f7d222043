/*
 * Represents one user message both as Gson parses it from the messages endpoint and as a row in
 * the local message table. The id, title, message and posted fields come from JSON. The email
 * field is never filled from JSON, and the row's email column is instead taken from the argument
 * passed to getContentValues. The Cursor constructor reads posted back from the timestamp column
 * and leaves email unset.
 */
package cz.mimelix.android.api.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;

import cz.mimelix.android.util.DateTimeUtils;

import java.util.List;

public class Message {
    public static final String TABLE_NAME = "message";
    public static final String RESOURCE_NAME = "Message";

    @Expose
    private Long id;

    public static final String _ID = "_id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String TIMESTAMP = "timestamp";
    public static final String EMAIL = "email";

    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY" + ", " +
                    TITLE + " TEXT" + "," +
                    MESSAGE + " TEXT" + "," +
                    EMAIL + " TEXT" + "," +
                    TIMESTAMP + " TEXT" +
                    ")";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    @Expose
    private String title;

    @Expose
    private String message;

    private String email;

    /**
     * Kept as the raw server string. It is stored unchanged in TIMESTAMP and is only parsed when
     * toString formats it.
     */
    @Expose
    private String posted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Parses and reformats posted on every call, so the output relies on posted being in a
        // form DateTimeUtils.parseDate accepts.
        return message + " | " + DateTimeUtils.formatDate(DateTimeUtils.parseDate(posted));
    }

    public Message(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(_ID));
        this.title  = cursor.getString(cursor.getColumnIndex(TITLE));
        this.message  = cursor.getString(cursor.getColumnIndex(MESSAGE));
        this.posted  = cursor.getString(cursor.getColumnIndex(TIMESTAMP));
    }

    public static ContentValues getContentValues(Message message, String email){
        ContentValues values = new ContentValues();

        values.put(_ID, message.id);
        values.put(TITLE, message.title);
        values.put(Message.MESSAGE, message.message);
        values.put(TIMESTAMP, message.posted);
        values.put(EMAIL, email);

        return values;
    }

    /**
     * Converts the messages in list order and gives each entry the same email. An empty list
     * yields an empty array.
     */
    public static ContentValues[] getContentValuesList(List<Message> messages, String email){
        ContentValues[] contentValues = new ContentValues[messages.size()];
        for(int i = 0; i < messages.size(); i++){
            contentValues[i] = getContentValues(messages.get(i), email);
        }
        return contentValues;
    }
}
