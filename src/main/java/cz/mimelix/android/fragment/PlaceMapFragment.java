/*
 * Shows places on a Google Map as clustered markers, loaded by CursorLoader 1 and filtered by
 * categoryId and searchQuery, which bus filter events change before restarting the load.
 * ensureMap, run from onViewCreated and onResume, takes the map from the child map fragment, sets
 * listeners and clustering, and starts the loader. Each finished load rebuilds every marker and
 * the markers table linking them to Place rows. Tapping a place marker swaps in a pressed marker
 * and slides up an info panel whose click opens the place detail; tapping the map or changing the
 * filter hides it.
 */
package cz.mimelix.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.activity.PlaceDetailActivity;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.core.App;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.event.FilterChangedEvent;
import cz.mimelix.android.event.LocationChangedEvent;
import cz.mimelix.android.provider.ClusterProvider;
import cz.mimelix.android.util.DebugLog;
import cz.mimelix.android.util.GeoUtils;
import cz.mimelix.android.util.UIUtils;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;

public class PlaceMapFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, ISimpleDialogListener {

    /**
     * Static, so one inflated view is shared by every instance and outlives each fragment;
     * onCreateView detaches it from its old parent before reuse.
     */
    private static View rootView;

    /**
     * Null until ensureMap obtains it and again after onDestroyView; methods that can run between
     * views check it.
     */
    GoogleMap map;

    LinearLayout infoLayout;

    TextView titleView;

    TextView distanceView;

    ImageView imageView;

    TextView categoryView;

    ImageView categoryIconView;

    /**
     * Zero means no category filter, selecting the categoryId > ? form with the argument "0".
     */
    public long categoryId;

    public String searchQuery;

    /**
     * Links each marker added here to its Place. A marker not added by this class is absent, and
     * onMarkerClick answers such a marker by zooming in.
     */
    private HashMap<Marker, Place> markers = new HashMap<Marker, Place>();

    // vars to handle place/marker selection
    private Place selectedPlace;
    /**
     * The marker showing selectedPlace with the pressed icon; resetSelectedMarker swaps it back to
     * a normal one.
     */
    private Marker selectedMarker;

    /**
     * True while the info panel is up; it guards hideInfo and decides whether onMarkerClick
     * animates the panel in.
     */
    private boolean infoShown = false;

    Context context;

    boolean initialized = false;

    public PlaceMapFragment() {
        // Retained across configuration changes, so markers and the selection fields keep their
        // values; each new view brings its own map.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkGoogleMaps acts only when isAdded is true; otherwise no dialog comes from here.
        context = getActivity();
        checkGoogleMaps(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The static view may still sit in the previous activity's container. It must be detached
        // before being returned again, since Android refuses to add a view that already has a
        // parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(
                    R.layout.fragment_place_map, container, false);
        } catch (InflateException e) {/* keep the previously inflated view */}

        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A retained fragment outlives its activity, so the current one is taken again.
        context = getActivity();
        ensureMap();
        // Registered once per view and unregistered in onDestroyView, so bus events arrive only
        // while a view and its fields exist.
        App.getBus().register(this);
    }

    @Override
    public void onDestroyView() {
        App.getBus().unregister(this);
        // The map goes with its view; ensureMap sets up the next view's map.
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
        ensureMap();
    }

    private void ensureMap() {
        // The map may not be ready yet, so this is retried from onResume. Listeners and the loader
        // are set up once per view, on the first non-null result.
        if (map == null) {
            map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getExtendedMap();
            if (map != null) {
                initMap();
                // If loader 1 already exists, initLoader reuses it and delivers its last result
                // instead of starting a new load.
                getLoaderManager().initLoader(1, null, this);
            }
        }
    }

    private void initMap() {

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // infoview click listener
            }
        });
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setMyLocationEnabled(true);
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override public boolean onMyLocationButtonClick() {
                // Returning false lets the map still run its default move to the user's location;
                // the toast only says when that location is unknown.
                if (map.getMyLocation() == null) {
                    Toast.makeText(context, getString(R.string.location_unknown), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        map.getUiSettings().setZoomControlsEnabled(true);
        map.setClustering(new ClusteringSettings().clusterOptionsProvider(new ClusterProvider(getResources())));
    }

    /**
     *  GOOGLE MAP EVENT LISTENERS
     */

     /**
     * Handle map marker clicks
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // A marker absent from markers is not a place marker; it is zoomed into by two levels
        // around its position, for example from zoom 12 to 14.
        Place place = markers.get(marker);
        if (place != null) {
            // Highlighting comes first, so the panel describes the place whose marker is now
            // pressed; the slide-up animation plays only when the panel was hidden.
            showSelectedPlace(marker, place);
            if (infoShown) {
                showPlaceInfo(place);
                showDistance(place);
            } else {
                Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.map_info_show);
                infoLayout.startAnimation(slideUp);
                showPlaceInfo(place);
                showDistance(place);
            }
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), map.getCameraPosition().zoom+2));
        }

        // Returning true consumes the click, so the map neither opens an info window nor moves the
        // camera on its own.
        return true;
    }

    private void showSelectedPlace(Marker marker, Place place) {
        // Clicking the already selected place changes nothing. Otherwise the clicked marker is
        // replaced by one in cluster group 2 with the pressed icon, then the old selection is
        // restored; that restore must run before selectedPlace and selectedMarker are overwritten,
        // because it reads them.
        if (selectedPlace == null || !place.equals(selectedPlace)) {
            marker.remove();
            markers.remove(marker);
            Marker newMarker = map.addMarker(new MarkerOptions().clusterGroup(2).position(new LatLng(place.getLatitude(), place.getLongitude())));
            newMarker.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIcon(place, true)));
            markers.put(newMarker, place);
            resetSelectedMarker();
            selectedPlace = place;
            selectedMarker = newMarker;
        }
    }

    private void resetSelectedMarker() {
        // Re-adds the selected place as a normal marker in cluster group 1, then removes the
        // pressed one. selectedPlace becomes null, but selectedMarker still holds the removed
        // marker until the caller overwrites or clears it.
        if (selectedPlace != null && selectedMarker != null) {
            markers.remove(selectedMarker);
            Marker marker = map.addMarker(new MarkerOptions().clusterGroup(1).position(new LatLng(selectedPlace.getLatitude(), selectedPlace.getLongitude())));
            marker.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIcon(selectedPlace, false)));
            markers.put(marker, selectedPlace);
            selectedMarker.remove();
            selectedPlace = null;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map clicks matter only while the panel is up: it hides, the pressed marker turns normal
        // and the selection is forgotten.
        if (infoShown) {
            hideInfo();
            resetSelectedMarker();
            clearSelection();
        }
    }

    private void showDistance(Place place) {

        // The distance text is parsed as HTML; onLocationChanged calls this again to refresh it.
        String distance = GeoUtils.getDistanceText(place.getLatitude(), place.getLongitude());
        distanceView.setText(Html.fromHtml(distance));
    }

    private void showPlaceInfo(final Place place) {

        titleView.setText(place.getTitle());
        // The small image is resized to a square of map_info_image_size pixels per side and
        // center-cropped to fill it.
        Picasso.with(context).load(place.imageSmall)
                .resize(context.getResources().getDimensionPixelSize(R.dimen.map_info_image_size),
                        context.getResources().getDimensionPixelSize(R.dimen.map_info_image_size)).centerCrop()
                .into(imageView);

        categoryView.setText(place.getCategory().getName());

        // Looks up a drawable named after the category id, e.g. id 7 gives
        // content_list_ic_category_7; getIdentifier returns 0 when there is none, which hides the
        // icon.
        int drawableId = getResources().getIdentifier("content_list_ic_category_" + place.getCategory().getId(),
                "drawable", context.getPackageName());

        if (drawableId > 0) {
            categoryIconView.setImageResource(drawableId);
            categoryIconView.setVisibility(View.VISIBLE);
        } else {
            categoryIconView.setVisibility(View.GONE);
        }

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceDetailActivity.start(getActivity(), place);
            }
        });

        // Bottom padding equal to the panel height keeps the map's controls and camera clear of
        // the panel; hideInfo sets it back to zero.
        map.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.map_info_panel_height));
        infoLayout.setClickable(true);
        infoShown = true;
    }

    private void addMarkers(Cursor cursor){
        if (map != null) {
            // Each load replaces everything: the map, the marker table and the selection are
            // cleared before the rows are drawn.
            map.clear();
            markers.clear();
            clearSelection();

            final LatLngBounds.Builder bounds = new LatLngBounds.Builder();

            while (cursor.moveToNext()) {
                Place place = new Place(cursor);

                Marker marker = map.addMarker(new MarkerOptions().clusterGroup(1).position(new LatLng(place.getLatitude(), place.getLongitude())));
                marker.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIcon(place, false)));
                markers.put(marker, place);

                // add this place location to bounds
                bounds.include(new LatLng(place.getLatitude(), place.getLongitude()));
            }

            // LatLngBounds.Builder.build throws when nothing was included, so an empty result
            // leaves the camera where it is.
            if (cursor.getCount() > 0)
                zoomToBounds(bounds);

            // The loader owns the cursor and may deliver it again, so it is left open and rewound.
            cursor.moveToPosition(-1);
        }
    }

    private int getMarkerIcon(Place place, boolean pressed) {

        // The icon name is map_pin_<category id>_pressed or _normal, e.g. category 3 when selected
        // gives map_pin_3_pressed; a missing drawable (id 0) falls back to map_pin_default.
        int drawableId = getResources().getIdentifier("map_pin_" + place.getCategory().getId() + "_" + (pressed ? "pressed" : "normal"),
                "drawable", getActivity().getPackageName());
        return (drawableId > 0) ? drawableId : R.drawable.map_pin_default;
    }

    /**
     * Center map on user location and clustered places
     */
    private void zoomToBounds(LatLngBounds.Builder builder) {

        // add my location to bounds
        Location myLocation = GeoUtils.getLastLocation();
        // Including the last known location keeps the user in view together with the places; with
        // no fix, only the places are framed.
        if (myLocation != null) {
            builder.include(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        }

        // Passing the screen size lets the bounds update be built without waiting for the map's
        // layout; 30dp of padding is kept at the edges.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
                builder.build(), UIUtils.getScreenWidth(), UIUtils.getScreenHeight(), UIUtils.dpToPx(30));
        map.animateCamera(update);
    }

    public void disableMyLocation() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    public void enableMyLocation() {

        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        // Arguments follow the list's order: two coordinates, the category id and, for a non-empty
        // query, two %-wrapped normalized queries.
        if (id == 1) {
            String where = "";
            if (categoryId != 0) {
                where = " WHERE categoryId IN (?) ";
            } else {
                where = " WHERE categoryId > ? ";
            }

            // dummy coordinates in where clause instead of the user location

            String[] whereArgs = searchQuery != null && searchQuery.length() > 0 ?
                    new String[] {
                            String.valueOf(0),
                            String.valueOf(0),
                            String.valueOf(categoryId),
                            "%" + Place.getNormalizedTitle(searchQuery) + "%",
                            "%" + Place.getNormalizedTitle(searchQuery) + "%"
                    } :
                    new String[]{
                            String.valueOf(0),
                            String.valueOf(0),
                            String.valueOf(categoryId)
                    };

            loader = new CursorLoader(getActivity(),
                    DataProvider.buildUri("Place"),
                    null,
                    where,
                    whereArgs,
                    null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onCursorLoaded(loader, cursor);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (isAdded()) {
            // The isAdded check skips results that arrive after detaching, when the resource
            // lookups in addMarkers would fail.
            if (loader.getId() == 1) {
                addMarkers(cursor);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Subscribe
    public void onFilterChanged(FilterChangedEvent changed) {

        try {
            // The filter fields change even when no loader is running, so the next created loader
            // uses them. A restart also hides the panel and drops the selection, because
            // addMarkers will clear the markers.
            if (changed.id != categoryId || !TextUtils.equals(changed.query, searchQuery)) {

                categoryId = changed.id;
                searchQuery = changed.query;

                if (getLoaderManager().getLoader(1) != null && getLoaderManager().getLoader(1).isStarted()) {
                    getLoaderManager().restartLoader(1, null, this);
                    hideInfo();
                    clearSelection();
                }
            }
        } catch (NullPointerException ne) {
        }
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent e) {
        // A location change refreshes only the distance in the open panel; the markers are not
        // reloaded.
        if (infoShown && selectedPlace != null) {
            showDistance(selectedPlace);
        }
    }

    /**
     * Forgets the selection without touching the markers on the map; callers that need the pressed
     * marker restored call resetSelectedMarker first.
     */
    private void clearSelection() {
        selectedMarker = null;
        selectedPlace = null;
    }

    private void hideInfo() {
        if (infoShown) {
            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.map_info_hide);
            infoLayout.startAnimation(slideDown);
            map.setPadding(0, 0, 0, 0);
            infoLayout.setClickable(false);
            infoShown = false;
        }
    }

    public boolean isGoogleMapsInstalled() {

        DebugLog.debug("isGoogleMapsInstalled? ");
        // Reports true when detached, so callers treat an unknown state as installed; a missing
        // package raises NameNotFoundException and gives false.
        if (isAdded()) {
            try {
                getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
                DebugLog.debug("isGoogleMapsInstalled? true");
                return true;

            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.debug("isGoogleMapsInstalled? false " + e.getLocalizedMessage());
                return false;
            }
        } else {
            return true;
        }
    }

    public void checkGoogleMaps(Context context) {

        if (isAdded()) {
            // The dialog targets this fragment, so its button clicks call back here; the negative
            // button carries the install text and the positive one the cancel text. When Maps is
            // present and loader 1 exists but has not started, it is started.
            if (!isGoogleMapsInstalled()) {
                SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                        context, getFragmentManager())
                        .setTitle(R.string.dialog_title).setTargetFragment(this, 0)
                        .setMessage(getString(R.string.maps_missing_message))
                        .setNegativeButtonText(R.string.maps_missing_install)
                        .setPositiveButtonText(R.string.maps_missing_cancel);
                builder.show();

            } else if (getLoaderManager().getLoader(1) != null && !getLoaderManager().getLoader(1).isStarted()) {
                getLoaderManager().initLoader(1, null, this);
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
    }

    /**
     * The install button opens the store page for the Maps app; the cast requires the host
     * activity to be a MainActivity.
     */
    @Override
    public void onNegativeButtonClicked(int buttonType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
        ((MainActivity) getActivity()).setupActionBar(null);
        startActivity(intent);
    }

}
