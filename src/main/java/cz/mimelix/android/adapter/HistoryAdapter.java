/*
 * Shows a user's check-in history, where each row carries the visited place's thumbnail, title,
 * formatted check-in date and earned points. Rows are recycled through a ViewHolder kept in the
 * view tag. While a row is bound, an asynchronous content-provider query looks the place up in
 * local storage. When the query answers, the row's place line gets a click listener that either
 * opens the place detail screen or, if no row came back, shows a short toast. Until that query
 * completes, the click behaviour is whatever an earlier lookup set, or nothing at all.
 */
package cz.mimelix.android.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.HistoryItem;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.core.App;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.util.DateTimeUtils;
import cz.mimelix.android.util.FormatUtils;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;
    Context context;
    private List items;
    /**
     * This scratch field is overwritten on every getView call and holds the item of the row bound
     * last.
     */
    HistoryItem item = null;

    public HistoryAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        
        // Recycled rows already carry their holder in the tag, so only a fresh inflation creates
        // one and attaches it.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.profile_history_row, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        item = (HistoryItem) items.get(position);

        // Picasso loads the small image asynchronously into the holder's ImageView. It resizes the
        // image to a square of list_item_height pixels per side and center-crops it, and shows the
        // placeholder drawable both while loading and on error.
        Picasso.with(context).load(item.getPlace().small_image_url)
                .error(R.drawable.placeholder).placeholder(R.drawable.placeholder)
                .resize(context.getResources().getDimensionPixelSize(R.dimen.list_item_height),
                        context.getResources().getDimensionPixelSize(R.dimen.list_item_height))
                .centerCrop().into(viewHolder.image);

        // Look up the place locally to decide what a click on the row does
        new PlaceLookupHandler(this, App.getInstance().getContentResolver(), viewHolder)
                .startQuery(0, null, DataProvider.buildUri("Place"), null,
                " WHERE place_id = ? ", new String[] { String.valueOf(0),
                        String.valueOf(0), String.valueOf(item.getPlace().getId()) }, null);

        viewHolder.title.setText(item.getPlace().getTitle());
        viewHolder.date.setText(DateTimeUtils.formatDate(item.getCheckInTime()));
        // The formatted points are wrapped in bold tags and inserted into the localized string,
        // which is then parsed as HTML so that only the number renders bold. intValue drops any
        // fraction of the points value first.
        viewHolder.pointsEarned.setText(Html.fromHtml(context
                .getString(R.string.profile_history_points_earned_text, "<b>"
                        + FormatUtils.formatNumber(item.getPoints().intValue()) + "</b>")));
        return view;
    }

    /**
     * The handler keeps the adapter and the holder of the row that started the query, so the
     * result lands on that holder. A recycled row can have several lookups outstanding at once.
     * Each lookup sets the listener when it finishes, so the last query to complete decides the
     * click action.
     */
    static class PlaceLookupHandler extends AsyncQueryHandler {
        final HistoryAdapter adapter;
        final ViewHolder holder;

        PlaceLookupHandler(HistoryAdapter adapter, ContentResolver resolver, ViewHolder holder) {
            super(resolver);
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Only the first result row is turned into a Place. A null or empty cursor means the
            // place is not stored locally, and the row instead gets the toast listener.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Place place = new Place(cursor);

                holder.placeLine.setOnClickListener(new OpenPlaceListener(this, place));

            } else {
                holder.placeLine.setOnClickListener(new PlaceGoneListener(this));
            }
            // The cursor is closed in both branches once the result has been read.
            if (cursor != null) {
                cursor.close();
            }
        }

        static class OpenPlaceListener implements View.OnClickListener {
            final PlaceLookupHandler queryHandler;
            final Place place;

            OpenPlaceListener(PlaceLookupHandler queryHandler, Place place) {
                this.queryHandler = queryHandler;
                this.place = place;
            }

            @Override
            public void onClick(View v) {
                // The adapter's context is cast to MainActivity, so opening a place only works
                // when the adapter was created with that activity.
                PlaceDetailActivity.start((MainActivity) queryHandler.adapter.context, place);
            }
        }

        static class PlaceGoneListener implements View.OnClickListener {
            final PlaceLookupHandler queryHandler;

            PlaceGoneListener(PlaceLookupHandler queryHandler) {
                this.queryHandler = queryHandler;
            }

            @Override
            public void onClick(View v) {
                // This listener is attached only when the place lookup returned no row; a tap then
                // shows a fixed short toast.
                Toast.makeText(queryHandler.adapter.context, "Toto místo již není aktivní", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class ViewHolder {
        TextView title;

        ImageView image;

        TextView date;

        TextView pointsEarned;

        LinearLayout placeLine;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
