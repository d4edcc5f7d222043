/*
 * Renders side-menu rows from a list of labels and adds an unread-message badge to one fixed row.
 * Each getView call rebinds the adapter's own two TextView fields to the current row through
 * ButterKnife. It then reads the stored new-message count from the app preferences and sets the
 * badge and the label.
 */
package cz.mimelix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;
import cz.mimelix.android.core.AppPreferences;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<String> {

    Context context;
    List<String> items;
    LayoutInflater inflater;
    AppPreferences preferences;

    TextView menuItem;
    TextView newMessages;

    public MenuAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = new AppPreferences(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.side_menu_row, parent, false);
        }
        
        // Injection runs before the fields are used on each call, so within this call they refer
        // to the row being built, not to an earlier one.
        ButterKnife.inject(this, view);

        String item = items.get(position);

        int newMessagesCount = preferences.getNewMessageCount();

        // Set new count of unread messages
        if (position == 2 && newMessagesCount > 0) {
            // Only position 2 shows the badge, and only for a positive count. A count of 4 shows
            // "4", while a count of 0 hides the badge with GONE so the row leaves no space for it.
            newMessages.setText(String.valueOf(newMessagesCount));
            newMessages.setVisibility(View.VISIBLE);
        } else {
            newMessages.setVisibility(View.GONE);
        }

        menuItem.setText(item);

        return view;
    }
}
