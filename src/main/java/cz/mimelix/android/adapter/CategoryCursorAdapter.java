/*
 * Adapts a cursor of categories to list rows. newView inflates a category row once and attaches a
 * ViewHolder with its bound widgets. bindView then builds a Category from the cursor's current row
 * and writes its name into that holder's title. The dropdown path only inflates or reuses a
 * dropdown layout and puts no content on it.
 */
package cz.mimelix.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.Category;

public class CategoryCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    /**
     * The constructor is protected, so instances come from subclasses or from this package. It
     * passes null for both the context and the cursor to the base adapter.
     */
    protected CategoryCursorAdapter() {
        super(null, null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_list_categories_row, parent, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder tag set in newView is required here, because the cast expects a ViewHolder on
        // every view passed in.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        
        Category category = new Category(cursor);
        viewHolder.categoryTitle.setText(category.getName());
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildDropDownView(position, convertView, parent);
    }

    private View buildDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_categories_row_dropdown, parent, false);
        }
        
        return view;
    }

    static class ViewHolder {
        LinearLayout dropdownLayout;

        TextView categoryTitle;

        TextView categoryDropdownTitle;

        ImageView categoryIcon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
