/*
 * Supplies category rows for a spinner-style widget: a compact collapsed row and a wider dropdown
 * row with an optional icon. Both views take their content from the list of Category objects
 * passed to the constructor, indexed by position. The row widgets live in shared instance fields
 * rather than in per-row holders. After each call those fields point at the views of the row built
 * last, so callers must not rely on them across calls.
 */
package cz.mimelix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.api.entity.Category;
import cz.mimelix.android.util.UIUtils;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<String> {

    LinearLayout dropdownLayout;
    TextView categoryTitle;
    TextView categoryDropdownTitle;
    ImageView categoryIcon;

    private Activity activity;
    /**
     * This is a raw list whose entries are cast one by one to Category, so every entry must be a
     * Category even though the adapter is typed for String.
     */
    private List categories;
    Category category = null;
    public Resources resources;
    LayoutInflater inflater;
    int iconResId;

    public CategoryAdapter(MainActivity activity, int textViewResourceId, List objects,
            Resources resources) {

        super(activity, textViewResourceId, objects);

        this.activity = activity;
        categories = objects;
        this.resources = resources;

        // The inflater is fetched once here and reused by both view builders.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildDropDownView(position, convertView, parent);
    }

    private View buildDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            view = inflater.inflate(R.layout.content_list_categories_row_dropdown, parent, false);
        }

        dropdownLayout = (LinearLayout) view.findViewById(R.id.content_list_categories_row_dropdown_layout);
        categoryDropdownTitle = (TextView) view.findViewById(R.id.content_list_categories_row_dropdown_title);
        categoryIcon = (ImageView) view.findViewById(R.id.content_list_row_place_category_icon);

        // Resource ID for icon
        String iconName = "ic_category_" + position;
        iconResId = activity.getResources().getIdentifier(iconName, "drawable",
                activity.getPackageName());

        if (iconResId > 0) {
            categoryIcon.setImageResource(iconResId);
            categoryIcon.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned between
            // rows with and without an icon.
            categoryIcon.setVisibility(View.INVISIBLE);
        }

        // The cast throws if the entry at this position is not a Category.
        category = (Category) categories.get(position);

        // Set new layoutparams with the screen width
        dropdownLayout
                .setLayoutParams(new AbsListView.LayoutParams(UIUtils.getScreenWidth(),
                        AbsListView.LayoutParams.WRAP_CONTENT));

        // Set correct title
        categoryDropdownTitle.setText(category.getName());

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public View buildView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (convertView == null) {
            view = inflater.inflate(R.layout.content_list_categories_row, parent, false);
        }

        categoryTitle = (TextView) view.findViewById(R.id.content_list_categories_row_title);

        category = (Category) categories.get(position);

        categoryTitle.setText(category.getName());

        // The collapsed view is at least middle_value pixels wide, and that size is read from
        // resources on every call.
        int minWidth = activity.getResources().getDimensionPixelSize(
                R.dimen.middle_value);
        view.setMinimumWidth(minWidth);

        return view;
    }
}
