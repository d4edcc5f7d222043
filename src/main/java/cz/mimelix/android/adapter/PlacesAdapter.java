/*
 * Renders places from a cursor. Each row shows a thumbnail, title, category name, distance and
 * category icon, and tapping the row's place line opens that place's detail screen. newView
 * inflates a row and stores a ViewHolder in its tag, and bindView builds a Place from the current
 * cursor row and fills that holder. The click listener is replaced on every bind, so a recycled
 * row opens the place it currently shows.
 */
package cz.mimelix.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.util.GeoUtils;

public class PlacesAdapter extends CursorAdapter {

    Context context;
    private final LayoutInflater inflater;

    public PlacesAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.content_list_row, parent, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Place place = new Place(cursor);
        // Picasso loads the image asynchronously into the holder's ImageView and center-crops it
        // to a square of list_item_height pixels. Only a placeholder is set, for the loading
        // phase, with no separate error drawable.
        Picasso.with(this.context)
                .load(place.imageSmall)
                .placeholder(R.drawable.placeholder)
                .resize(
                        this.context.getResources().getDimensionPixelSize(
                                R.dimen.list_item_height),
                        this.context.getResources().getDimensionPixelSize(
                                R.dimen.list_item_height)).centerCrop()
                .into(viewHolder.image);
        viewHolder.category.setText(place.getCategory().getName());
        viewHolder.title.setText(place.getTitle());

        final int meters = (int) cursor.getFloat(-5);
        // A distance of 0 or less leaves the text empty instead of showing a zero distance. This
        // includes a value under one metre, which the int cast truncates to 0.
        if (meters > 0) {
            viewHolder.distance.setText(Html.fromHtml(GeoUtils.formatDistance(meters)));
        } else {
            viewHolder.distance.setText("");
        }

        // Resource ID for icon
        String iconName = "content_list_ic_category_" + place.getCategory().getId();
        // Icon names are keyed by category id: category 7 looks up content_list_ic_category_7. A
        // result of 0 means there is no such drawable, and the icon is then hidden with GONE,
        // which frees its space.
        int iconResId = this.context.getResources().getIdentifier(iconName, "drawable", this.context.getPackageName());

        if (iconResId > 0) {
            viewHolder.categoryIcon.setImageResource(iconResId);
            viewHolder.categoryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.categoryIcon.setVisibility(View.GONE);
        }

        viewHolder.placeLine.setOnClickListener(new OpenPlaceListener(this, place));
    }

    static class OpenPlaceListener implements View.OnClickListener {
        final PlacesAdapter adapter;
        final Place place;

        OpenPlaceListener(PlacesAdapter adapter, Place place) {
            this.adapter = adapter;
            this.place = place;
        }

        @Override
        public void onClick(View v) {
            // The adapter's context must be a MainActivity for this cast to succeed.
            PlaceDetailActivity.start((MainActivity) adapter.context, place);
        }
    }

    static class ViewHolder {
        TextView title;

        TextView category;

        TextView distance;

        ImageView image;

        ImageView categoryIcon;

        LinearLayout placeLine;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
