package cz.mimelix.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.HistoryItem;
import cz.mimelix.android.core.App;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.util.DateTimeUtils;
import cz.mimelix.android.util.FormatUtils;

import java.util.List;

/**
 * Lists check-in history entries. List elements must be HistoryItem objects, because buildView
 * casts them.
 */
public class HistoryAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;
    Context context;
    private List items;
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
        View vi = convertView;
        HistoryAdapter$ViewHolder viewHolder;
        
        // A recycled row already carries its holder in the tag. A fresh row gets a new holder
        // attached.
        if (vi != null) {
            viewHolder = (HistoryAdapter$ViewHolder) vi.getTag();
        } else {
            vi = inflater.inflate(R.layout.profile_history_row, parent, false);
            viewHolder = new HistoryAdapter$ViewHolder(vi);
            vi.setTag(viewHolder);
        }
        item = null;

        item = (HistoryItem) items.get(position);

        // The small place image loads with the placeholder drawable and is sized square,
        // list_item_height on both sides.
        Picasso.with(context).load(item.getPlace().small_image_url)
                .error(R.drawable.placeholder).placeholder(R.drawable.placeholder)
                .resize(context.getResources().getDimensionPixelSize(R.dimen.list_item_height),
                        context.getResources().getDimensionPixelSize(R.dimen.list_item_height))
                .centerCrop().into(viewHolder.image);

        // Look up the place locally to decide what a click on the row does
        new HistoryAdapter$1(this, App.getInstance().getContentResolver(), viewHolder)
                .startQuery(0, null, DataProvider.buildUri("Place"), null,
                " WHERE place_id = ? ", new String[] { String.valueOf(0),
                        String.valueOf(0), String.valueOf(item.getPlace().getId()) }, null);

        viewHolder.title.setText(item.getPlace().getTitle());
        viewHolder.date.setText(DateTimeUtils.formatDate(item.getCheckInTime()));
        // Points are reduced to int, formatted, wrapped in bold tags and inserted into the string
        // resource. Html.fromHtml then renders the bold.
        viewHolder.pointsEarned.setText(Html.fromHtml(context
                .getString(R.string.profile_history_points_earned_text, "<b>"
                        + FormatUtils.formatNumber(item.getPoints().intValue()) + "</b>")));
        return vi;
    }
}
