package cz.mimelix.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds the views of one place row. placeLine receives the click handler set in bindView.
 */
class PlacesAdapter$ViewHolder {
    TextView title;

    TextView category;

    TextView distance;

    ImageView image;

    ImageView categoryIcon;

    LinearLayout placeLine;

    public PlacesAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
