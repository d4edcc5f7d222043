package cz.mimelix.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.InjectView;

import cz.mimelix.android.R;
import cz.mimelix.android.api.Api;
import cz.mimelix.android.api.entity.Leaderboard;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.util.NetworkUtils;
import cz.mimelix.android.view.NoContentView;
import cz.mimelix.android.view.ScoresView;

import retrofit.RetrofitError;

/**
 * Shows the top scores and, when the user is not among them, the user's own scores; a failed fetch
 * hides the whole list.
 */
public class LeaderboardFragment extends BaseFragment<Leaderboard> {

    /**
     * The main container for the leaderboard
     */
    @InjectView(R.id.vLeaderboard)
    ScrollView leaderboardView;

    /**
     * The top scores view
     */
    @InjectView(R.id.vTopScores)
    ScoresView topScoresView;

    /**
     * My scores view
     */
    @InjectView(R.id.vMyScores)
    ScoresView myScoresView;

    /**
     * Arrows expander view
     */
    @InjectView(R.id.vExpander)
    ImageView expanderView;

    /**
     * An empty view, shown in case we have no internet connection
     */
    @InjectView(R.id.emptyNoConnection)
    NoContentView emptyNoConnectionView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * fetchLeaderboard sends its view changes through runOnUiThread, so this may be called from a
     * worker thread.
     */
    @Override
    public Leaderboard loadInBackground() {
        return fetchLeaderboard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked once per creation, not on every resume.
        trackScreen("Leaderboard");
    }

    @Override
    public void onResume() {
        super.onResume();
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    /**
     * Fetches the leaderboard data from api
     *
     * @return leaderboard data from api
     */
    public Leaderboard fetchLeaderboard() {
        // Stays null on any RetrofitError; onDataLoaded then hides the leaderboard container.
        Leaderboard result = null;
        try {
            // enable the loader
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setProgressBarIndeterminateVisibility(true);
                }
            });
            result = Api.getUsersApi().getLeaderboard(preferences.getSessionId());
        } catch (RetrofitError e) {
            // network connectivity error
            if (e.isNetworkError()) {
                // disable the loader
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                });
                // and show the error view
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyNoConnectionView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // something else is wrong - let the network utils to handle it
            else {
                NetworkUtils.handleError(getActivity(), e);
            }
        }

        return result;
    }

    /**
     * Populates the leaderboard views with data
     *
     * @param leaderboard leaderboard data
     */
    @Override
    public void onDataLoaded(Leaderboard leaderboard) {
        // disable the loader
        getActivity().setProgressBarIndeterminateVisibility(false);

        // The no-connection view is left as fetchLeaderboard set it.
        if (leaderboard == null) {
            leaderboardView.setVisibility(View.GONE);
        } else {
            leaderboardView.setVisibility(View.VISIBLE);
            // Hides a no-connection view left over from an earlier failed load.
            emptyNoConnectionView.setVisibility(View.GONE);

            // populate the leaderboard views with data
            // also, if we only have the top players in the leaderboard, just hide the expander view
            // and my player view
            if (!topScoresView.populateScores(leaderboard.getUser(), leaderboard.getTopScores())) {
                myScoresView.setVisibility(View.VISIBLE);
                myScoresView.populateScores(leaderboard.getUser(), leaderboard.getMyScores());
                expanderView.setVisibility(View.VISIBLE);
            } else {
                expanderView.setVisibility(View.GONE);
                myScoresView.setVisibility(View.GONE);
            }
        }
    }
}
