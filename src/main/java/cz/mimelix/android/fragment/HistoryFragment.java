/*
 * Fetches the user's History from the server through a loader and shows it in a list.
 * loadInBackground calls fetchHistory, which posts the progress indicator to the UI thread and
 * asks Api.getUsersApi() for the history of the stored session id. onDataLoaded then hands the
 * result to showHistory. onResume restarts the loader, so the history is fetched again each time
 * the fragment resumes.
 */
package cz.mimelix.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import cz.mimelix.android.R;
import cz.mimelix.android.adapter.HistoryAdapter;
import cz.mimelix.android.api.Api;
import cz.mimelix.android.api.entity.History;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.util.NetworkUtils;

import retrofit.RetrofitError;

public class HistoryFragment extends BaseFragment {

    AbsListView listView;

    @Override
    public void onDataLoaded(Object data) {
        showHistory((History)data);

    }

    @Override
    public Object loadInBackground() {
        return fetchHistory();
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Returns null on any RetrofitError. A network error shows noContentView, and other errors go
     * to NetworkUtils.handleError. View changes are posted with runOnUiThread because views may
     * only be touched on the main thread.
     */
    public History fetchHistory() {
        History history = null;

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    getActivity().setProgressBarIndeterminateVisibility(true);
                }
            });

            history = Api.getUsersApi().getHistory(preferences.getSessionId());
        } catch (RetrofitError retrofitError) {

            if (retrofitError.isNetworkError()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        getActivity().setProgressBarIndeterminateVisibility(true);
                    }
                });

                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        noContentView.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                NetworkUtils.handleError(getActivity(), retrofitError);
            }
        }

        return history;

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackScreen("History");
    }

    @Override public void onResume() {
        super.onResume();
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    public void showHistory(History history) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        // With no entries, emptyView shows only when noContentView, which fetchHistory sets on
        // network errors, is not already visible, so only one message appears at a time.
        if (history == null || history.getHistory() == null || history.getHistory().size() == 0) {

            if (noContentView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            noContentView.setVisibility(View.GONE);
            // Each load builds a new adapter that replaces the list's previous one.
            HistoryAdapter adapter =
                    new HistoryAdapter(getActivity(), android.R.layout.simple_list_item_1, history.getHistory());
            listView.setAdapter(adapter);
        }
    }
}
