package cz.mimelix.android.adapter;

import android.view.View;

import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.Place;

/**
 * Opens the detail screen for the captured place. The adapter's context must be a MainActivity or
 * the cast fails.
 */
class PlacesAdapter$1 implements View.OnClickListener {
    final PlacesAdapter adapter;
    final Place place;

    PlacesAdapter$1(PlacesAdapter adapter, Place place) {
        this.adapter = adapter;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        PlaceDetailActivity.start((MainActivity) adapter.context, place);
    }
}
