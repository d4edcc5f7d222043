package cz.mimelix.android.adapter;

import android.view.View;

import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.Place;

/**
 * Opens the detail screen for the place found locally. The adapter's context must be a
 * MainActivity or the cast fails.
 */
class HistoryAdapter$1$1 implements View.OnClickListener {
    final HistoryAdapter$1 queryHandler;
    final Place place;

    HistoryAdapter$1$1(HistoryAdapter$1 queryHandler, Place place) {
        this.queryHandler = queryHandler;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        PlaceDetailActivity.start((MainActivity) queryHandler.adapter.context, place);
    }
}
