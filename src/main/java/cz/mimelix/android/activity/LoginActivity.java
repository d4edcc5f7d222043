package cz.mimelix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseActivity;
import cz.mimelix.android.fragment.LoginFragment;

/**
 * Shows a LoginFragment. The drawer section asked for is passed as the "selected_section" extra;
 * LoginFragment hands it back in the result, which MainActivity.onActivityResult reads.
 */
public class LoginActivity extends BaseActivity {

    public static void start(Activity activity, int selectedSection) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("selected_section", selectedSection);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button just finishes this screen.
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

        // Added only on first creation. After recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_vContent, LoginFragment.newInstance())
                    .commit();
        }
    }
}
