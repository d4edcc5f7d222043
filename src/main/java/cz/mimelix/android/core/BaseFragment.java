/*
 * Generic base fragment that inflates getLayoutId, injects views with ButterKnife and starts one
 * loader per instance. That loader's work runs through loadInBackground, and its result reaches
 * onDataLoaded. Subclasses override getMenuResId to add a menu, and the two load methods to fetch
 * and show data of type T. The fragment is registered on the shared bus while its view exists.
 */
package cz.mimelix.android.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.mimelix.android.R;
import cz.mimelix.android.util.WrappedAsyncTaskLoader;
import cz.mimelix.android.view.NoContentView;

public abstract class BaseFragment<T> extends Fragment implements LoaderManager.LoaderCallbacks<T> {

    /**
     * Static counter shared by every subclass and type argument, so each new instance gets the
     * next id: 0, then 1, and so on; a recreated fragment gets a new id.
     */
    private static int nextLoaderId = 0;

    protected int loaderId = nextLoaderId++;

    @InjectView(R.id.no_content) @Optional public NoContentView noContentView;
    @InjectView(R.id.fragment_error) @Optional protected NoContentView errorView;
    @InjectView(R.id.fragment_empty) @Optional protected NoContentView emptyView;
    @InjectView(R.id.progress) @Optional protected View progressView;

    public AppPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(getActivity());
        // -1 is the no-menu sentinel; without setHasOptionsMenu, onCreateOptionsMenu would not be
        // called.
        if (getMenuResId() != -1)
            setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        // Runs after injection so the views exist if results are delivered; initLoader reuses an
        // existing loader with this id or calls onCreateLoader.
        getLoaderManager().initLoader(loaderId, null, this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with App.getBus().unregister(this) in onDestroyView, which runs before the injected views
        // are reset.
        App.getBus().register(this);
    }

    @Override
    public void onDestroyView() {
        App.getBus().unregister(this);
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getMenuResId() != -1)
            inflater.inflate(getMenuResId(), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        // Builds a loader only for this fragment's own id and returns null for any other. The
        // loader's loadInBackground delegates to the fragment's method of the same name.
        return id == loaderId ? new WrappedAsyncTaskLoader<T>(getActivity()) {
            @Override
            public T loadInBackground() { return BaseFragment.this.loadInBackground(); }
        } : null;
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        // Results that arrive after the fragment has left its activity are dropped, so
        // onDataLoaded can rely on getActivity.
        if (!isAdded()) return;
        if (loader.getId() == loaderId) onDataLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<T> loader) { /*no-op*/ }

    public int getMenuResId() {
        return -1;
    }

    /**
     * The default returns null, so a subclass that does not override it receives
     * onDataLoaded(null).
     */
    public T loadInBackground() { return null; }

    public void onDataLoaded(T data) {}

    /**
     * Each call sets the screen name on the shared APP_TRACKER and sends an app-view hit. The name
     * stays set on that tracker for its later hits.
     */
    public void trackScreen(String screenName) {
        App app = (App) getActivity().getApplication();
        Tracker tracker = app.getTracker(App.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public abstract int getLayoutId();
}
