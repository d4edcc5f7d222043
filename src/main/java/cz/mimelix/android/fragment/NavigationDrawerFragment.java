package cz.mimelix.android.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import cz.mimelix.android.R;
import cz.mimelix.android.adapter.MenuAdapter;
import cz.mimelix.android.core.App;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.event.LoggedInEvent;
import cz.mimelix.android.event.MessageDownloadedEvent;

import eu.inmite.android.lib.about.OpenSourceDialogFragment;

import java.util.Arrays;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Titles are resolved once, when the class is initialised. Index 6 is the login/logout slot.
     * onCreate and onLoggedIn overwrite it in place, so the change is shared by every instance of
     * this fragment. The adapter wraps this same array through Arrays.asList, so those writes show
     * once notifyDataSetChanged runs. The order here is the position passed to
     * onNavigationDrawerItemSelected.
     */
    public static final String[] drawerItemTitles = {
            App.getInstance().getString(R.string.content_drawer_item_places),
            App.getInstance().getString(R.string.content_drawer_item_messages),
            App.getInstance().getString(R.string.content_drawer_item_history),
            App.getInstance().getString(R.string.content_drawer_item_help),
            App.getInstance().getString(R.string.content_drawer_item_about),
            App.getInstance().getString(R.string.content_drawer_item_journey),
            App.getInstance().getString(R.string.content_drawer_item_login)
    };

    ListView drawerListView;

    TextView openSourceView;

    TextView versionView;
    AppPreferences preferences;

    MenuAdapter menuAdapter;

    NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    public ActionBarDrawerToggle drawerToggle;

    public DrawerLayout drawerLayout;
    /**
     * Mirrors the "navigation_drawer_learned" preference. This code only ever changes it from
     * false to true.
     */
    boolean userLearnedDrawer;
    private View fragmentContainerView;

    /**
     * Selected drawer row, 0 by default. It is kept across recreation under
     * "selected_navigation_drawer_position", the key written in onSaveInstanceState.
     */
    private int currentSelectedPosition = 0;
    /**
     * True only when onCreate received saved state. It keeps setUp from opening the drawer again
     * after recreation.
     */
    private boolean fromSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getBus().register(this);

        preferences = new AppPreferences(getActivity());

        // Read in the flag indicating whether or not the user has demonstrated awareness of the drawer
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("navigation_drawer_learned", false);

        // If logged in, change the last item in menu to "Log out"
        if (!preferences.getSessionId().equals("")) {
            // Writes into the shared static array, not a per-instance copy.
            drawerItemTitles[6] = App.getInstance().getString(R.string.content_drawer_item_logout);
        } else {
            drawerItemTitles[6] = App.getInstance().getString(R.string.content_drawer_item_login);
        }

        // Restores the previous selection. The selectItem call below runs before onCreateView and
        // setUp, so the list and drawer are still null. Only the position is stored, and the
        // activity, attached in onAttach, is notified after the delay.
        if (savedInstanceState != null) {
            currentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }

        // Select either the default item (0) or the last selected item.
        selectItem(currentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_navigation_drawer, container, false);
        // Fills drawerListView, openSourceView and versionView. It must run before any of them is
        // used below.
        ButterKnife.inject(this, rootView);

        // Setup list adapter
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Arrays.asList gives a fixed-size list backed by drawerItemTitles. A write to an array
        // slot is visible to the adapter without building a new list.
        menuAdapter = new MenuAdapter(getActivity().getBaseContext(),
                R.layout.content_drawer_item, Arrays.asList(drawerItemTitles));
        menuAdapter.setNotifyOnChange(true);
        drawerListView.setAdapter(menuAdapter);
        // Applies a position stored before the list existed, such as one from onCreate or restored
        // state.
        drawerListView.setItemChecked(currentSelectedPosition, true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Show link to the open source libraries
        openSourceView.setVisibility(View.VISIBLE);
        setupOpenSourceLink(openSourceView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSourceDialogFragment dialog = new OpenSourceDialogFragment();
                dialog.show(getFragmentManager(), "open_source");
            }
        });

        showVersion(versionView);
    }


    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId    The android:id of this fragment in its activity's layout.
     * @param drawerLayout  The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Precondition: the activity's layout must already contain fragmentId. setUp must also run
        // before onConfigurationChanged or onOptionsItemSelected, which use drawerToggle without a
        // null check.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.content_drawer_background, Gravity.START);

        // Enable the home button in the action bar
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Set up the drawer toggle
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, R.drawable.ic_drawer,
                R.string.content_drawer_open, R.string.content_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // isAdded guards getActivity(), which returns null once the fragment is detached.
                if (NavigationDrawerFragment.this.isAdded()) {
                    getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }

                if (!userLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    userLearnedDrawer = true;
                    // The field is set first, so later checks do not wait for apply(), which
                    // writes asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("navigation_drawer_learned", true)
                            .apply();
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            this.drawerLayout.openDrawer(fragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Always stores the position, even when the list, drawer or callbacks are still null, so it
     * can be applied in onCreateView or saved later.
     */
    public void selectItem(final int position) {
        currentSelectedPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        // new Handler() binds to the calling thread's Looper, so selectItem must be called on a
        // thread that has one. callbacks is read when the runnable runs, not when it is posted.
        if (callbacks != null) {
            // Notify the callbacks after a 250 ms delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callbacks != null) {
                        callbacks.onNavigationDrawerItemSelected(position);
                    }
                }
            }, 250);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast enforces the NavigationDrawerCallbacks contract. The rethrow names the
            // interface the host activity is missing.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once detached.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // drawerToggle exists only after setUp has run.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press that opens or closes the drawer. Other items
        // go to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets a plain titled action bar while the drawer is open.
     */
    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.content_drawer_title);
    }

    private ActionBar getActionBarCompat() {
        return getActivity().getActionBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // showGlobalContextActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    /**
     * Helper method for setting up OpenSource link in TextView
     *
     * @param view     TextView instance
     * @param listener ClickListener
     */
    public static void setupOpenSourceLink(TextView view, View.OnClickListener listener) {
        // OR keeps any existing paint flags and adds underline.
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.setTextColor(App.getInstance().getResources().getColorStateList(R.color.content_drawer_opensource_link));
        view.setOnClickListener(listener);
    }

    /**
     * Show version with a debug suffix on non-release builds.
     *
     * @param view TextView instance
     */
    private void showVersion(TextView view) {
        // For example, version name "1.2" shows "v1.2" on release builds and "v1.2-debug"
        // otherwise.
        view.setText("v" + App.getVersionName() + (App.isReleaseBuild() ? "" : "-debug"));
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Both branches rewrite slot 6. This handler relies on menuAdapter, which exists only after
     * onCreateView.
     */
    @Subscribe
    public void onLoggedIn(LoggedInEvent event) {
        if (event.loggedIn) {
            drawerItemTitles[6] = App.getInstance().getString(R.string.content_drawer_item_logout);
        } else {
            drawerItemTitles[6] = App.getInstance().getString(R.string.content_drawer_item_login);
        }
        menuAdapter.notifyDataSetChanged();
    }

    // Counts messages newer than the stored message id and refreshes the menu
    @Subscribe
    public void onMessageCountChanged(MessageDownloadedEvent event) {
        // AsyncQueryHandler delivers onQueryComplete on the thread that created it. Only the row
        // count is used: with stored id 40 and rows 41 to 45, the new-message count becomes 5.
        AsyncQueryHandler queryHandler = new AsyncQueryHandler(App.getInstance().getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor == null) return;
                preferences.setNewMessageCount(cursor.getCount());
                cursor.close();
                menuAdapter.notifyDataSetChanged();
            }
        };
        // Token 0, no cookie, default projection and default order. The selection counts rows
        // whose _id is above the stored message id.
        queryHandler.startQuery(
                0,
                null,
                DataProvider.buildUri("Message"),
                null,
                "_id > ?",
                new String[]{String.valueOf(preferences.getNewMessageId())},
                null
        );
    }

    @Override
    public void onDestroy() {
        App.getBus().unregister(this);
        super.onDestroy();
    }

}
