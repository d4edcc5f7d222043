package cz.mimelix.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Caches the views of one history row. placeLine is the area that receives the click handler.
 */
class HistoryAdapter$ViewHolder {
    TextView title;

    ImageView image;

    TextView date;

    TextView pointsEarned;

    LinearLayout placeLine;

    public HistoryAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
