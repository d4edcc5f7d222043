package cz.mimelix.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Caches a row's child views so binding avoids repeated lookups. The constructor fills them.
 */
class CategoryCursorAdapter$ViewHolder {
    LinearLayout dropdownLayout;

    TextView categoryTitle;

    TextView categoryDropdownTitle;

    ImageView categoryIcon;

    public CategoryCursorAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
