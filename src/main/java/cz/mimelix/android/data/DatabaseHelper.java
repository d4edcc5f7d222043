/*
 * Creates and versions the SQLite database behind DataProvider. SQLiteOpenHelper calls onCreate on
 * the first open and onUpgrade when the stored version is below 4. onCreate builds five tables,
 * each keyed by an integer _id, and onUpgrade drops all five and rebuilds them.
 */
package cz.mimelix.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising this version number makes existing installs run onUpgrade on their next open.
        super(context, "yello_active", null, 4);
    }

    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE place (_id INTEGER PRIMARY KEY, title TEXT, title_normalized TEXT, latitude TEXT, longitude TEXT, locationId integer, categoryId integer, imageBig TEXT, imageSmall TEXT, checkInPoints integer, description TEXT, web TEXT)");
        database.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY, title TEXT,message TEXT,email TEXT,timestamp TEXT)");
        database.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY, name TEXT)");
        database.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY, name TEXT)");
        database.execSQL("CREATE TABLE checkin_try (_id INTEGER PRIMARY KEY,session_id TEXT,latitude DOUBLE,longitude DOUBLE,checked INTEGER)");
    }

    /**
     * Because every table is dropped and recreated, an upgrade discards all stored rows.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        if (oldVersion < newVersion) {
            database.execSQL("DROP TABLE IF EXISTS place");
            database.execSQL("DROP TABLE IF EXISTS message");
            database.execSQL("DROP TABLE IF EXISTS category");
            database.execSQL("DROP TABLE IF EXISTS location");
            database.execSQL("DROP TABLE IF EXISTS checkin_try");
            onCreate(database);
        }

    }
}
