package cz.mimelix.android.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import cz.mimelix.android.api.entity.Place;

/**
 * Runs the place lookup off the main thread and sets the row's click behaviour when the result
 * arrives.
 */
class HistoryAdapter$1 extends AsyncQueryHandler {
    final HistoryAdapter adapter;
    final HistoryAdapter$ViewHolder holder;

    HistoryAdapter$1(HistoryAdapter adapter, ContentResolver resolver, HistoryAdapter$ViewHolder holder) {
        super(resolver);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        // A null cursor and an empty one are treated alike: the row gets the toast handler.
        // Otherwise only the first row is used.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Place place = new Place(cursor);

            holder.placeLine.setOnClickListener(new HistoryAdapter$1$1(this, place));

        } else {
            holder.placeLine.setOnClickListener(new HistoryAdapter$1$2(this));
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
