/*
 * Runs the app's main screen: drawer selections swap fragments in main_vContent, and the places
 * section at position 0 switches between a list fragment and a map fragment. In that section the
 * action bar shows a category drop-down and a search view, and each change to either posts a
 * FilterChangedEvent on the app bus with the category id and the query. On resume, when connected,
 * places, messages and pending offline check-ins are fetched, and each response's ETag is kept in
 * preferences for the next request; on first run bundled initial data is saved and only places are
 * fetched. Bus events for refreshed places and connectivity changes reload categories or resync
 * check-ins.
 */
package cz.mimelix.android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import cz.mimelix.android.R;
import cz.mimelix.android.adapter.CategoryAdapter;
import cz.mimelix.android.api.Api;
import cz.mimelix.android.api.entity.Category;
import cz.mimelix.android.api.entity.CheckIn;
import cz.mimelix.android.api.entity.Messages;
import cz.mimelix.android.api.entity.Places;
import cz.mimelix.android.core.App;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.core.BaseActivity;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.data.InitialData;
import cz.mimelix.android.event.ConnectionChangedEvent;
import cz.mimelix.android.event.FilterChangedEvent;
import cz.mimelix.android.event.LoggedInEvent;
import cz.mimelix.android.event.RefreshPlacesEvent;
import cz.mimelix.android.fragment.AboutFragment;
import cz.mimelix.android.fragment.HistoryFragment;
import cz.mimelix.android.fragment.LeaderboardFragment;
import cz.mimelix.android.fragment.MessagesFragment;
import cz.mimelix.android.fragment.NavigationDrawerFragment;
import cz.mimelix.android.fragment.NavigationDrawerFragment.NavigationDrawerCallbacks;
import cz.mimelix.android.fragment.PlaceListFragment;
import cz.mimelix.android.fragment.PlaceMapFragment;
import cz.mimelix.android.fragment.PlaceholderFragment;
import cz.mimelix.android.fragment.ProfileFragment;
import cz.mimelix.android.task.SaveMessagesTask;
import cz.mimelix.android.task.SavePlacesTask;
import cz.mimelix.android.util.DebugLog;
import cz.mimelix.android.util.NetworkUtils;
import cz.mimelix.android.util.NotificationUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class MainActivity extends BaseActivity implements SearchView.OnQueryTextListener, NavigationDrawerCallbacks {

    /**
     * Declared in activity_main and looked up in onCreate after setContentView; it is still null
     * during the first setupActionBar call, which that method checks for.
     */
    NavigationDrawerFragment navigationDrawer;
    /**
     * Title shown when a section other than places is selected; set from drawerItemTitles on
     * drawer selection and in onActivityResult, and left unchanged for login and logout.
     */
    private CharSequence title = App.getInstance().getString(R.string.app_name);

    /*
    * Search attributes.
    * */
    SearchView searchView;
    //Categories offered in the action bar drop-down filter.
    ArrayList<Category> categories;

    PlaceListFragment placeListFragment;
    PlaceMapFragment placeMapFragment;
    /**
     * The fragment hidden by the next swap. It starts as the map fragment even before that is
     * added, so the first swap takes the branch that only shows or adds the new fragment.
     */
    Fragment currentFragment;

    LinearLayout newDataLayout;

    /**
     * Index into categories, shared by the drop-down, the filter events and the saved state; 0 is
     * the "all" category that loadCategories puts first.
     */
    int selectedCategoryPosition;
    /**
     * In the places section, true shows the list fragment and false the map; saved across
     * recreation.
     */
    boolean listVisible = true;
    /**
     * Last search text, trimmed by onQueryTextChange; null until the user types, and passed in
     * every FilterChangedEvent.
     */
    String queryText;
    /**
     * Set only by onCreateOptionsMenu when the drawer is closed; updateToggleItems reads it, so it
     * must not run before a menu exists.
     */
    private Menu optionsMenu;

    /**
     * The section index goes into the extra "selected_section"; onCreate reads it with -1 as the
     * default meaning no section.
     */
    public static void start(Activity activity, int selection) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("selected_section", selection);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);

        // A recreated activity gets back the instances the fragment manager restored under their
        // class-name tags, so later swaps reuse them instead of adding copies.
        placeListFragment = (PlaceListFragment) findOrCreateFragment(PlaceListFragment.class);
        placeMapFragment = (PlaceMapFragment) findOrCreateFragment(PlaceMapFragment.class);

        currentFragment = placeMapFragment;

        // Restores what onSaveInstanceState wrote; on a fresh start the field defaults stay (list
        // visible, category 0).
        if (savedInstanceState != null) {
            listVisible = savedInstanceState.getBoolean("list_visible");
            selectedCategoryPosition = savedInstanceState.getInt("list_selected");
        }

        // categories must exist before any drop-down adapter is built from it; it holds only the
        // "all" entry until the query returns.
        loadCategories();
        // navigationDrawer is still null here, so this call takes the standard-mode branch; the
        // category drop-down is built later, when onCreateOptionsMenu calls setupActionBar again.
        setupActionBar(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Fills newDataLayout from the layout, so it has to follow setContentView.
        ButterKnife.inject(this);
        measureAndPositionActionBar(findViewById(android.R.id.content));

        // The drawer fragment is declared in activity_main, so it can only be found once the
        // content view is set.
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // -1 means no section was requested.
        final int selectedSection = getIntent().getIntExtra("selected_section", -1);
        if (selectedSection != -1) {
            // Posting defers the selection until onCreate has returned and the queued main-thread
            // work runs, with the drawer already set up.
            new Handler().post(new Runnable() {
                public void run() {
                    navigationDrawer.selectItem(selectedSection);
                }
            });
        }

        // Tapping the new-data banner hides it before the 5-second timer in onRefreshPlaces does.
        newDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDataLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadCategories() {
        // A new list replaces the old one at once with only the "all" entry; rows from the
        // Category table are appended when the query finishes.
        categories = new ArrayList<Category>();
        categories.add(Category.getAllCategory());
        AsyncQueryHandler queryHandler =
                new AsyncQueryHandler(App.getInstance().getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);
                        // Token 2 is the one passed to startQuery below; any other token is
                        // ignored.
                        switch (token) {
                            case 2:
                                // Each row becomes one Category, in cursor order, after the "all"
                                // entry; the cursor is closed once read.
                                while (cursor.moveToNext()) {
                                    categories.add(new Category(cursor));
                                }
                                cursor.close();
                                // A chosen category that is gone sends the drop-down back to "all".
                                if (selectedCategoryPosition >= categories.size()) selectedCategoryPosition = 0;
                                // The menu's rebuild hands the new list to the drop-down.
                                invalidateOptionsMenu();
                                break;
                        }
                    }
                };

        // Queries every column of every Category row with no selection or sort order; the result
        // arrives in onQueryComplete above.
        queryHandler.startQuery(2, null, DataProvider.buildUri("Category"), null, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first run the bundled initial data is saved and places are requested without checking
        // the connection; the first-run flag is cleared later in onRefreshPlaces. Otherwise
        // places, messages and pending check-ins are fetched only when connected, on every resume.
        if (preferences.isFirstRun()) {
            //first launch, first shows initial data
            new SavePlacesTask().execute(InitialData.loadInitialData(this));
            loadPlaces();
        } else {
            if(NetworkUtils.isConnected(this)){
                loadPlaces();
                loadMessages();
                loadCheckins();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries extras moves to the section in "selected_section"; getInt
        // returns 0 when that key is absent, which is the places section.
        if (data != null && data.getExtras() != null) {
            int selectedSection = data.getExtras().getInt("selected_section");
            navigationDrawer.selectItem(selectedSection);
            // The title and action bar are set here as well, then the menu is rebuilt for the new
            // section.
            title = NavigationDrawerFragment.drawerItemTitles[selectedSection];
            setupActionBar(null);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate so recreation keeps the list or map choice and the category.
        outState.putBoolean("list_visible", listVisible);
        outState.putInt("list_selected", selectedCategoryPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // keepTitle becomes true when login was started instead of showing a section, or for
        // position 6. In both cases the title keeps its previous value.
        boolean keepTitle = false;
        // Positions 1 to 4 need a session and may start login instead; 5 always shows; 6 logs in
        // or out; any other position gets a numbered placeholder.
        switch (position) {
            case (0):
                // Shows the list or the map according to listVisible; if the map cannot be shown
                // offline, the previous fragment stays.
                showListOrMap();
                break;
            case (1):
                if(showFragmentOrLogin(new ProfileFragment(), position)) keepTitle = true;
                break;
            case (2):
                if(showFragmentOrLogin(new MessagesFragment(), position)) keepTitle = true;
                break;
            case (3):
                if(showFragmentOrLogin(new LeaderboardFragment(), position)) keepTitle = true;
                break;
            case (4):
                if(showFragmentOrLogin(new HistoryFragment(), position)) keepTitle = true;
                break;
            case (5):
                showFragment(new AboutFragment());
                break;
            case (6):
                if(handleLoginSelected()) keepTitle = true;
                break;
            default:
                // The placeholder is numbered from 1, so position 7 gives placeholder 8.
                showFragment(PlaceholderFragment.newInstance(position + 1));
                break;
        }

        if (!keepTitle && position != 6) {
            // drawerItemTitles must have an entry for every position that reaches here,
            // placeholder positions included.
            title = NavigationDrawerFragment.drawerItemTitles[position];
        }
    }

    private boolean handleLoginSelected(){
        // An empty session id means logged out, and login starts with section 0; otherwise the
        // user is logged out. Either way the drawer returns to the places section first, and true
        // is always returned so the title is not replaced by the login item's.
        if (preferences.getSessionId().equals("")) {
            listVisible = true;
            navigationDrawer.selectItem(0);
            LoginActivity.start(this, 0);
        } else {
            navigationDrawer.selectItem(0);
            logout();
        }
        return true;
    }

    //Navigation drawer related fragment
    private boolean showFragmentOrLogin(Fragment fragment, int currentPosition){
        // Returns true when login was started instead: an empty session id sends the drawer back
        // to the places list and starts LoginActivity with the requested position; otherwise the
        // fragment is shown and false is returned.
        boolean loginStarted = true;
        if (preferences.getSessionId().equals("")) {
            listVisible = true;
            navigationDrawer.selectItem(0);
            LoginActivity.start(this, currentPosition);
        } else {
            showFragment(fragment);
            loginStarted = false;
        }
        return loginStarted;
    }

    private void logout() {
        // Preferences and the Facebook session are cleared, then LoggedInEvent(false, null) is
        // posted on the app bus for its subscribers.
        Toast.makeText(this, getString(R.string.logged_out), Toast.LENGTH_SHORT).show();
        preferences.clear();
        clearFacebookSession(this);
        App.getBus().post(new LoggedInEvent(false, null));
    }

    public void setupActionBar(Bundle savedInstanceState) {
        // actionBar comes from BaseActivity; with none there is nothing to set up.
        if (actionBar == null) return;

        // Only the places section (drawer position 0) gets list navigation with the category
        // drop-down; every other case, including a null drawer, shows the plain title.
        if (navigationDrawer != null && navigationDrawer.getCurrentSelectedPosition() == 0) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayShowTitleEnabled(false);

            // A new adapter is built from the current categories on every call, which is how a
            // finished category query reaches the drop-down after invalidateOptionsMenu.
            ArrayAdapter<String> dropDownAdapter =
                    new CategoryAdapter(this, R.layout.action_bar_title, categories, getResources());
            dropDownAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            actionBar.setListNavigationCallbacks(dropDownAdapter, new ActionBar.OnNavigationListener() {

                @Override
                public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                    // The position is stored before posting, so menu reselection, saved state and
                    // toggleListMap all use the same category.
                    selectedCategoryPosition = itemPosition;
                    if (queryText != null) {
                        queryText.trim();
                    }

                    App.getBus().post(new FilterChangedEvent(categories.get(selectedCategoryPosition).getId(), queryText));
                    return false;
                }
            });
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            setActionBarTitle(title.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer open no items are inflated here and optionsMenu is not updated.
        if (navigationDrawer.isDrawerOpen())
            return super.onCreateOptionsMenu(menu);

        optionsMenu = menu;

        // The list/map toggle and the search view exist only in the places section.
        if (navigationDrawer.getCurrentSelectedPosition() == 0) {
            getMenuInflater().inflate(R.menu.main, menu);
            // Needs optionsMenu, which was just stored above.
            updateToggleItems();
            // Associate searchable configuration with the SearchView
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // The search item's action view is the SearchView; its searchable configuration comes
            // from this activity's component.
            searchView = (SearchView) menu.findItem(R.id.mainMenu_miSearch).getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            styleSearchView(searchView);
        }
        // Runs on every menu creation while the drawer is closed, so the drop-down or title
        // follows the current section.
        setupActionBar(null);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Keeps the drop-down in step with selectedCategoryPosition after the adapter is rebuilt.
        if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
            actionBar.setSelectedNavigationItem(selectedCategoryPosition);
        }

        MenuItem searchMenuItem = menu.findItem(R.id.mainMenu_miSearch);
        // Null when the main menu was not inflated, i.e. outside the places section or with the
        // drawer open.
        if (searchMenuItem != null) {
            // The framework's search button is found by its "android:id/search_button" identifier
            // so the app icon can replace its image.
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            //Custom icon for the search button.
            ImageView magImage = (ImageView) searchView.findViewById(
                    getResources().getIdentifier("android:id/search_button", null, null)
            );
            magImage.setImageResource(R.drawable.actionbar_search_icon);
            // The listener is set before the saved query is put back.
            searchView.setOnQueryTextListener(this);
            //restore the last search query
            searchView.setQuery(queryText, false);

            // A non-empty saved query keeps the search view expanded; null or empty leaves it
            // iconified.
            if (queryText != null && queryText.length() > 0) {
                searchView.setIconified(false);
            }
        }

        // Runs on every menu preparation.
        hideKeyboard();

        return super.onPrepareOptionsMenu(menu);
    }

    private void styleSearchView(SearchView searchView) {
        // The framework's internal search text field is found by identifier; the same view is used
        // below both as EditText and as AutoCompleteTextView.
        int searchEditTextId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText editText = ((EditText) searchView.findViewById(searchEditTextId));

        editText.setTextColor(getResources().getColor(R.color.search_textField));
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setBackgroundResource(R.drawable.searchtextfield_border);
        // An empty hint removes the default search hint text.
        editText.setHint("");

        AutoCompleteTextView searchTextView =
                (AutoCompleteTextView) searchView.findViewById(searchEditTextId);
        Field cursorDrawableResField = null;
        try {
            // Reflection on TextView's private mCursorDrawableRes; when the field does not exist
            // the stack trace is printed and the cursor is left as it is.
            cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        //clear the private cursor drawable resource of the text field
        if (cursorDrawableResField != null) {
            cursorDrawableResField.setAccessible(true);
            try {
                // Sets the field to 0, i.e. no cursor drawable resource.
                cursorDrawableResField.set(searchTextView, 0);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        final String searchPlateId = "android:id/search_plate";
        final View searchPlate = searchView.findViewById(searchView.getContext().getResources().
                getIdentifier(searchPlateId, null, null));
        // The search plate may not exist; only a found one gets a transparent background.
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        try {
            // The private close button field gets the app's clear icon; if the field is missing or
            // inaccessible the default icon stays, with nothing logged.
            Field closeButtonField = SearchView.class.getDeclaredField("mCloseButton");
            closeButtonField.setAccessible(true);
            ImageView closeButton = (ImageView) closeButtonField.get(searchView);
            closeButton.setImageResource(R.drawable.searchtextfield_clear);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both items toggle; updateToggleItems keeps only one of them visible at a time.
        if (id == R.id.mainMenu_miList || id == R.id.mainMenu_miMap) {
            toggleListMap();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The lookup key is the simple class name that swapFragments adds it under, e.g.
     * "PlaceListFragment". Returns null if nothing is found and instantiation fails, so the class
     * needs a public no-arg constructor.
     */
    private Fragment findOrCreateFragment(Class fragmentClass) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());

        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                DebugLog.wtf("MainActivity.createFragment()", e);
            }
        }

        return fragment;
    }

    private void toggleListMap() {
        // Toggle list / map
        listVisible = !listVisible;
        // A map not made yet missed the filter events, so it starts from the current filter.
        if (!placeMapFragment.isAdded()) {
            // For example, with position 0 the map receives the "all" category's id.
            placeMapFragment.categoryId = categories.get(selectedCategoryPosition).getId();
            placeMapFragment.searchQuery = queryText;
        }
        // The toggle icons change only when a fragment was shown. Offline, with the map never
        // added, a toast appears and listVisible flips back, since the list stays.
        if (showListOrMap()) updateToggleItems();
        else listVisible = !listVisible;
    }

    public boolean showListOrMap() {
        boolean fragmentShown = false;
        // Returns whether a fragment was shown. The map needs a connection unless it was already
        // added; otherwise a toast appears and false is returned, e.g. offline with the map never
        // opened.
        if (!listVisible) {

            if(!NetworkUtils.isConnected(this)){
                if(placeMapFragment.isAdded()){
                    fragmentShown = true;
                    showFragment(placeMapFragment);
                    // Showing the map turns on its my-location layer and runs its Google Maps
                    // check; showing the list turns the location layer off again.
                    placeMapFragment.enableMyLocation();
                    placeMapFragment.checkGoogleMaps(this);
                } else {
                    Toast.makeText(this, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                fragmentShown = true;
                showFragment(placeMapFragment);
                placeMapFragment.enableMyLocation();
                placeMapFragment.checkGoogleMaps(this);
            }

        } else {
            fragmentShown = true;
            showFragment(placeListFragment);
            placeMapFragment.disableMyLocation();
        }
        return fragmentShown;
    }

    private void updateToggleItems() {
        // miList is visible exactly when listVisible is true and miMap exactly when it is false.
        optionsMenu.findItem(R.id.mainMenu_miList).setVisible(listVisible);
        optionsMenu.findItem(R.id.mainMenu_miMap).setVisible(!listVisible);
    }

    /*
    * Switch between currently visible fragment and a new one
    * */
    private void showFragment(Fragment fragmentToShow) {
        // Always hides whatever is current, so currentFragment must already point at the visible
        // fragment.
        swapFragments(fragmentToShow, currentFragment);
    }
    private void swapFragments(Fragment fragmentToShow, Fragment fragmentToHide) {
        // Showing the fragment that is already current does nothing and leaves currentFragment
        // unchanged; a fragment not yet added has no tag, so it always goes through.
        if (fragmentToHide.getTag() != null && fragmentToShow.getTag() != null
                && fragmentToHide.getTag().equals(fragmentToShow.getTag())) {
            return;
        }
        // Tags use the simple class name, the same key findOrCreateFragment looks up.
        String tag = fragmentToShow.getClass().getSimpleName();

        // Both added: one commit shows the new fragment and hides the current one.
        if (fragmentToShow.isAdded() && fragmentToHide.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragmentToShow)
                    .hide(fragmentToHide)
                    .commit();
        } else if (!fragmentToShow.isAdded() && fragmentToHide.isAdded()) {
            // New fragment not added yet: it is added into main_vContent under its tag while the
            // current one is hidden.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_vContent, fragmentToShow, tag)
                    .hide(fragmentToHide)
                    .commit();
        } else {
            // Current fragment not added, as with the initial map: only the new one is shown or
            // added.
            if (fragmentToShow.isAdded()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(fragmentToShow)
                        .commit();
            } else {
                // Transaction: add the fragment to the layout
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_vContent, fragmentToShow, tag)
                        .commit();
            }
        }

        // Reached only when a transaction was committed; the next swap hides this fragment.
        currentFragment = fragmentToShow;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each text change, so submitting only drops focus; true
        // tells the SearchView the submit was handled.
        searchView.clearFocus();
        return true;
    }

    /**
     * Called when the user enters text in a search box.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Stores the trimmed text, e.g. " cafe " becomes "cafe", and posts it with the selected
        // category's id.
        this.queryText = newText.trim();

        //notify listeners about the new filter
        App.getBus().post(new FilterChangedEvent(categories.get(selectedCategoryPosition).getId(), queryText));
        return false;
    }

    private void loadPlaces() {
        // The stored ETag lets the server reply 304 when nothing changed; only the success
        // callback reaches handlePlacesResponse, so a failure leaves saved places and ETag as they
        // are.
        Api.getPlacesApi().getPlaces(preferences.getPlacesEtag(), new Callback<Places>() {
            @Override
            public void success(Places places, Response response) {
                handlePlacesResponse(places, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {

                }
            }
        });
    }

    /**
     * Logic for handling places response from server.
     */
    public void handlePlacesResponse(Places places, Response response) {
        // The ETag is stored before the status check, so it is taken from any successful response;
        // the header name is matched case-sensitively and the last match wins.
        for (Header header : response.getHeaders()) {
            if (header.getName() != null && header.getName().equals("ETag")) {
                preferences.setPlacesEtag(header.getValue());
            }
        }
        // Only a 200 carries new places, which SavePlacesTask saves.
        if (response.getStatus() != 200) {
            return;
        }

        new SavePlacesTask().execute(places);
    }

    public void loadMessages() {
        // Same ETag flow as loadPlaces, with the session id sent along.
        Api.getMessagesApi().getMessages(preferences.getMessagesEtag(), preferences.getSessionId(), new Callback<Messages>() {
            @Override
            public void success(Messages messages, Response response) {
                handleMessagesResponse(messages, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {

                }
            }
        });
    }

    /**
     * Logic for handling messages response from server.
     */
    public void handleMessagesResponse(Messages messages, Response response) {
        // As in handlePlacesResponse: the ETag is saved first and only a 200 body is written, by
        // SaveMessagesTask with the application context.
        for (Header header : response.getHeaders()) {
            if (header.getName() != null && header.getName().equals("ETag")) {
                preferences.setMessagesEtag(header.getValue());
            }
        }
        if (response.getStatus() != 200) {
            return;
        }

        new SaveMessagesTask(getApplicationContext()).execute(messages);
    }

    /**
     * Called by MessagesFragment when it shows the messages. The drawer's new-message badge
     * clears: the count goes to 0 and the drawer rows are bound again.
     */
    public void onMessagesShown() {
        preferences.setNewMessageCount(0);
        ((ListView) findViewById(R.id.content_drawer_list)).invalidateViews();
    }

    /*
    * User has checked in into certain venue while offline.
    * When Internet connection is reestablished those checkins will be synced with server.
    * */
    private void loadCheckins() {
        // A one-element array so the anonymous callbacks can increment a count of synced
        // check-ins; locals they capture must be effectively final.
        final int[] count = {0};
        AsyncQueryHandler queryHandler =
                new AsyncQueryHandler(App.getInstance().getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);
                        // Each unsynced row is sent as its own checkIn request.
                        while (cursor.moveToNext()) {
                            final CheckIn checkIn = new CheckIn(cursor);
                            // Whether this row is the last one is read now, while the cursor still
                            // points at it, and kept for its callbacks.
                            final boolean lastItem = cursor.isLast();
                            Api.getPlacesApi().checkIn(checkIn.getPlaceId(), checkIn.getSessionId(), checkIn, new retrofit.Callback<Response>() {
                                @Override
                                public void success(Response result, Response response) {
                                    onCheckInSynced(result, response);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A non-network error removes the stored row through
                                    // startDelete, so it is not sent again; a network error keeps
                                    // it for the next sync.
                                    if (!error.isNetworkError()) {
                                        startDelete(0, null, DataProvider.buildUri("Checkin"),
                                                "_id =?", new String[]{String.valueOf(checkIn.getPlaceId())});
                                    }

                                    // When the last row's request finishes, a notification reports
                                    // how many check-ins synced, if any.
                                    if (lastItem && count[0] > 0)
                                        NotificationUtils.showNotification(getApplicationContext(), count[0]);
                                }

                                public void onCheckInSynced(Response result, Response response) {
                                    // The check-in is marked checked, written back with
                                    // startInsert, then counted.
                                    checkIn.setChecked(true);
                                    startInsert(0, null, DataProvider.buildUri("Checkin"),
                                            CheckIn.getContentValues(checkIn));
                                    count[0]++;
                                    if (lastItem && count[0] > 0)
                                        NotificationUtils.showNotification(getApplicationContext(), count[0]);
                                }
                            });
                        }
                        cursor.close();
                    }
                };

        // Selects the current session's rows with checked = 0; the results are handled in
        // onQueryComplete above.
        queryHandler.startQuery(1, null, DataProvider.buildUri("Checkin"), null,
                "checked = ? AND session_id = ?", new String[]{String.valueOf(0), preferences.getSessionId()}, null);
    }

    @Subscribe
    public void onRefreshPlaces(RefreshPlacesEvent refreshPlacesEvent) {
        // After first run the new-data banner shows for 5000 ms; during first run it stays hidden.
        if (!preferences.isFirstRun()) {
            newDataLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newDataLayout.setVisibility(View.GONE);
                }
            }, 5000);
        }
        // Categories are reloaded and the first-run flag cleared on every refresh, so later
        // refreshes show the banner.
        loadCategories();
        preferences.setFirstRun(false);
    }

    @Subscribe
    public void onConnectionChangedEvent(ConnectionChangedEvent connectionEvent) {
        // Any connectivity change, up or down, starts a check-in sync; loadCheckins itself does
        // not check the connection.
        loadCheckins();
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; the resulting NullPointerException
        // is caught, so nothing is hidden then.
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }
    }

    /*
    * The menu key opens or closes the navigation drawer.
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer and is consumed; other keys get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (navigationDrawer.isDrawerOpen()) {
                    navigationDrawer.drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    navigationDrawer.drawerLayout.openDrawer(Gravity.LEFT);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the list fragment lets back leave normally; from the map or any drawer section,
        // back returns to the places list and redraws the action bar and menu.
        if (currentFragment.getTag().equals(PlaceListFragment.class.getSimpleName())) {
            super.onBackPressed();
        } else {
            listVisible = true;
            navigationDrawer.selectItem(0);
            setupActionBar(null);
            invalidateOptionsMenu();
        }
    }
}
