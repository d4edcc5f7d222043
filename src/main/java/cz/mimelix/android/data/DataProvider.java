/*
 * Serves the app's SQLite tables through a content provider. Each URI under the cz.mimelix.android
 * authority is matched to a code from 1 to 5, and the code selects the place, category, location,
 * message or checkin_try table. Place queries run a raw join with category and location, and their
 * first two arguments are the user's position; codes 2, 4 and 5 run plain table queries. Writes go
 * through insertOrUpdate, which inserts a row or updates it by _id and then notifies observers;
 * bulkInsert wraps many such writes in one transaction. onCreate must run first, because it builds
 * the database helper, sets the static instance and registers the URI patterns.
 */
package cz.mimelix.android.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class DataProvider extends ContentProvider {
    public static final String providerName = DataProvider.class.getName();
    /**
     * Uses the same authority as the patterns added in onCreate, so buildUri("Place") appends
     * Place to this base and matches code 1.
     */
    private static final Uri baseUri = Uri.parse("content://cz.mimelix.android");
    /**
     * Static and empty until onCreate adds the five patterns; a URI that matches none of them
     * gives NO_MATCH, and no switch below handles that value.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // places joined with their category and location; the first two arguments are the user's position
    private static final String PLACE_SELECT = "SELECT ?  as user_latitude, ? as user_longitude, place._id as place_id,*,category._id as categoryId,category.name as categoryName,location.name as locationName FROM place LEFT JOIN category ON category._id = place.categoryId LEFT JOIN location ON location._id = place.locationId ";

    /**
     * Set in onCreate; getInstance returns null until the system has created the provider.
     */
    private static DataProvider instance;

    private DatabaseHelper databaseHelper;

    private boolean enabled = true;


    public static DataProvider getInstance() {
        return instance;
    }

    public static Uri buildUri(String path) {
        return Uri.withAppendedPath(baseUri, path);
    }

    @Override public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        instance = this;

        // These codes must agree with the switches in query, delete and getTableName. The location
        // path is lowercase while the others are capitalised.
        uriMatcher.addURI("cz.mimelix.android", "Place", 1);
        uriMatcher.addURI("cz.mimelix.android", "Category", 2);
        uriMatcher.addURI("cz.mimelix.android", "location", 3);
        uriMatcher.addURI("cz.mimelix.android", "Message", 4);
        uriMatcher.addURI("cz.mimelix.android", "Checkin", 5);


        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs,
                                  String sortOrder) {
        Cursor cursor = null;

        switch (uriMatcher.match(uri)) {
            case 1:
                // Five arguments mean a title search: two for the position columns, one for a
                // placeholder in the caller's selection, and two for the LIKE patterns. The
                // selection is appended straight after the joins, so it must open its own WHERE
                // clause, e.g. "WHERE categoryId = ?" with [lat, lon, 7, %pizza%, %pizza%].
                if (selectionArgs != null && selectionArgs.length == 5) {
                    selection = PLACE_SELECT + selection + " AND (title LIKE ? OR title_normalized LIKE ? )";
                } else {
                    // With any other argument count the selection is used as given, but the
                    // arguments must still begin with the two position values. projection and
                    // sortOrder are not applied on this path.
                    selection = PLACE_SELECT + (selection != null ? selection : "");
                }

                cursor = getDatabase().rawQuery(selection, selectionArgs);

                break;
            case 2:
                cursor = getDatabase().query("category", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;

            case 4:
                cursor = getDatabase().query("message", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;

            case 5:
                cursor = getDatabase().query("checkin_try", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;
        }

        // Registering the URI lets notifyChange from insertOrUpdate or bulkInsert tell this
        // cursor's observers to requery. A URI with no case above, location included, returns
        // null.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        insertOrUpdate(uri, contentValues);

        return null;
    }

    /**
     * With CONFLICT_IGNORE the insert yields -1 when the key already exists, and the update then
     * writes by _id, so contentValues must carry _id. The result is the new row id after an insert
     * and the count of updated rows after an update: an existing _id 42 gives -1 and then 1.
     */
    public long insertOrUpdate(Uri uri, ContentValues contentValues) {
        long newID;
        String tableName = getTableName(uri);

        newID = getDatabase().insertWithOnConflict(tableName, null, contentValues,
                SQLiteDatabase.CONFLICT_IGNORE);

        // row already exists, update it instead
        if (newID == -1) {
            newID = getDatabase().update(tableName, contentValues, "_id=?",
                    new String[]{contentValues.getAsLong(BaseColumns._ID).toString()});
        }

        // update never returns -1, so any write that reaches the update notifies, even one that
        // changed no rows.
        if (newID != -1) {
            notifyUriChanged(uri);
        }

        return newID;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;

        switch (uriMatcher.match(uri)) {
            case 5:
                result = getDatabase().delete("checkin_try", selection, selectionArgs);
                break;
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int result = 0;
        return result;
    }

    /**
     * getWritableDatabase opens the database on first use, running DatabaseHelper's onCreate or
     * onUpgrade as needed, and afterwards returns the same open instance.
     */
    SQLiteDatabase getDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Returns null for a URI that matches none of the five codes; bulkInsert checks for this
     * before it writes.
     */
    private String getTableName(Uri uri) {
        String tableName = null;

        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "place";
                break;
            case 2:
                tableName = "category";
                break;
            case 3:
                tableName = "location";
                break;

            case 4:
                tableName = "message";
                break;

            case 5:
                tableName = "checkin_try";
                break;
        }
        return tableName;
    }

    /**
     * Writes all values in one transaction, and removePrev empties the table first. insertOrUpdate
     * uses the same cached writable database, so its writes join this transaction. An SQLException
     * leaves the transaction unmarked, so endTransaction rolls back everything, the delete
     * included, and 0 is returned. On success the result is values.length, which counts inserted
     * and updated rows alike.
     */
    public int bulkInsert(Uri uri, ContentValues[] values, boolean removePrev) {
        int result = 0;

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        if (tableName != null) {
            db.beginTransaction();

            try {

                if (removePrev) {
                    db.execSQL("delete from " + tableName);
                }

                for (ContentValues value : values) {
                    insertOrUpdate(uri, value);
                }

                db.setTransactionSuccessful();
                // insertOrUpdate has already notified once per row; this adds one notification for
                // the whole batch.
                notifyUriChanged(uri);
                result = values.length;
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        return result;
    }


    /**
     * Observers of this URI are told to requery.
     */
    private void notifyUriChanged(Uri uri) {
        Context ctx = getContext();

        ctx.getContentResolver().notifyChange(uri, null);
    }

}
