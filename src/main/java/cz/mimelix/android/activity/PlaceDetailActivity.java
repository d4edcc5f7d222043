/*
 * Shows one Place in a PlaceDetailFragment: start puts the place into the intent as the extra
 * "place", and onCreate adds a fragment built from that extra to main_vContent. The action bar's
 * home item finishes the activity.
 */
package cz.mimelix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.core.BaseActivity;
import cz.mimelix.android.fragment.PlaceDetailFragment;

public class PlaceDetailActivity extends BaseActivity {

    public static void start(Activity activity, Place place) {
        Intent intent = new Intent(activity, PlaceDetailActivity.class);
        intent.putExtra("place", place);
        activity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_detail);
        measureAndPositionActionBar(findViewById(android.R.id.content));

        // Only on first creation; after recreation the fragment manager restores the fragment
        // already added, so adding it again would create a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_vContent,
                    PlaceDetailFragment.newInstance((Place) getIntent().getExtras().get("place")))
                    .commit();
        }
    }
}
