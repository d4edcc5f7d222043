package cz.mimelix.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Caches one message row's views. One is created per inflated row.
 */
class MessageAdapter$ViewHolder {
    TextView title;

    TextView date;

    TextView text;

    public MessageAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
