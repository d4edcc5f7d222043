/*
 * Loads the signed-in user's profile with a blocking API call and fills the profile screen with
 * it. fetchProfile calls the users API with the stored session id and sends spinner and error-view
 * changes to the main thread. showProfile writes the nick, check-ins, points and customer line
 * into the injected views. Users who are not yet customers get a tappable line that opens login,
 * and a LoggedInEvent from the bus resets the fragment's loader.
 */
package cz.mimelix.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.widget.LoginButton;
import com.squareup.otto.Subscribe;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.LoginActivity;
import cz.mimelix.android.api.Api;
import cz.mimelix.android.api.entity.Profile;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.event.LoggedInEvent;
import cz.mimelix.android.util.FormatUtils;
import cz.mimelix.android.util.NetworkUtils;
import cz.mimelix.android.view.LabelValueView;

import retrofit.RetrofitError;

public class ProfileFragment extends BaseFragment {

    // injected by ProfileFragment$$ViewInjector
    LabelValueView nickView;
    LabelValueView checkinsView;
    LabelValueView currentPointsView;
    LabelValueView totalPointsView;
    LabelValueView customerYelloView;
    TextView alreadyCustomerView;
    LinearLayout profileLayout;
    LoginButton facebookButton;

    @Override
    public void onDataLoaded(Object data) {
        // A null argument passes the cast, and showProfile then leaves every profile view as it
        // was.
        showProfile((Profile) data);
    }

    @Override
    public Object loadInBackground() {
        return fetchProfile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        trackScreen("Profile");
	}

    /**
     * Touches views only through runOnUiThread, so it can run off the main thread. Returns the
     * profile, or null after a RetrofitError. Network failures reveal noContentView, and other
     * errors go to NetworkUtils.handleError.
     */
    public Profile fetchProfile() {
        Profile profile = null;
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setProgressBarIndeterminateVisibility(true);
                }
            });
            profile = Api.getUsersApi().getProfile(preferences.getSessionId());
        } catch (RetrofitError error) {
            // Hides the spinner before reporting the failure; showProfile hides it too, so hiding
            // it twice does no harm.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
            });
            if (error.isNetworkError()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noContentView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                NetworkUtils.handleError(getActivity(), error);
            }
        }
        return profile;
    }

    public void showProfile(Profile profile) {
        // Stops the spinner first, even for a null profile, which is what fetchProfile returns on
        // failure.
        getActivity().setProgressBarIndeterminateVisibility(false);
        if (profile != null) {
            profileLayout.setVisibility(View.VISIBLE);
            nickView.setValueAndColor(profile.getNick(), R.color.text_dark);
            checkinsView.setValueAndColor(String.valueOf(profile.getCheckIns()), R.color.text_dark);
            currentPointsView.setValueAndColor(FormatUtils.formatNumber(profile.getCurrentPoints()), R.color.text_dark);
            totalPointsView.setValueAndColor(FormatUtils.formatNumber(profile.getTotalPoints()), R.color.text_dark);
            // This row always shows a fixed string resource, not a value taken from the profile.
            customerYelloView.setValueAndColor(getString(R.string.customer_yello), R.color.text_dark);
            if (profile.isCustomer()) {
                alreadyCustomerView.setVisibility(View.GONE);
            } else {
                alreadyCustomerView.setText(getString(R.string.already_a_customer));
                alreadyCustomerView.setVisibility(View.VISIBLE);
                // Setting the listener replaces the earlier one, so repeated loads do not stack
                // click handlers.
                alreadyCustomerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLogin();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any network-error view left from an earlier failed load each time the fragment
        // resumes.
        noContentView.setVisibility(View.GONE);
    }

    final void openLogin() {
        LoginActivity.start(getActivity(), 1);
    }

    @Subscribe public void onLoggedIn(LoggedInEvent event) {
        // Resets the fragment's loader after login, which drops its current result.
        getLoaderManager().getLoader(loaderId).reset();
    }
}
