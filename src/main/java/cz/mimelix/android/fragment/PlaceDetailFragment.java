/*
 * Shows one place, taken from the fragment arguments, and handles checking in there.
 * `onViewCreated` fills the views, sizes the header image from the screen width and evaluates
 * check-in availability. `onLocationChanged` repeats that evaluation with fresh distance text. A
 * check-in click sends the request through the places API. A network failure queues the check-in
 * in the local provider. A 401 or 409 response shows a dialog, and the dialog's negative button
 * comes back through `onNegativeButtonClicked`.
 */
package cz.mimelix.android.fragment;

import android.content.AsyncQueryHandler;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.squareup.picasso.Picasso;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.LoginActivity;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.api.Api;
import cz.mimelix.android.api.entity.CheckIn;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.core.App;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.util.DebugLog;
import cz.mimelix.android.util.FormatUtils;
import cz.mimelix.android.util.GeoUtils;
import cz.mimelix.android.util.IntentUtils;
import cz.mimelix.android.util.UIUtils;
import cz.mimelix.android.view.LabelValueView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows details of a place and lets the user check in there.
 */
public class PlaceDetailFragment extends LocationUpdateFragment implements ISimpleDialogListener {

    /**
     * These view fields are assigned by PlaceDetailFragment$$ViewInjector and set to null by its
     * `reset`. They are package-private so that class can write them.
     */
    ImageView headerImage;
    TextView categoryView;
    TextView distanceView;
    TextView descriptionView;
    LabelValueView webView;
    LinearLayout navigateLayout;
    LinearLayout checkinLayout;
    LinearLayout checkinWrapper;
    TextView checkinPointsView;
    LinearLayout moreInfoLayout;
    View expanderView;
    ImageView categoryIconView;

    /**
     * `place` stays null until `onViewCreated` reads it from the arguments. The click handlers and
     * `onLocationChanged` all dereference it.
     */
    Place place;
    /**
     * Holds the last check-in request body so the failure callback can insert the same data into
     * the local queue.
     */
    CheckIn checkIn;

    /**
     * Stores the place under the key "place", and `onViewCreated` reads it back with that key. A
     * fragment created without this argument has no place to show.
     */
    public static Fragment newInstance(Place place) {
        Fragment f = new PlaceDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("place", place);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_places_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get place from bundle and setup activity title
        place = (Place) getArguments().get("place");
        // The place title becomes the activity title while this detail is shown.
        getActivity().setTitle(place.getTitle());

        // Set place data to views
        int imageHeight = (int) (UIUtils.getScreenWidth() * 0.5972222F);
        // Height is the screen width times 0.5972222, truncated. For example, a width of 720 gives
        // 429.99998, which becomes 429. The image spans the full width at that height.
        headerImage.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        imageHeight
                ));

        // Resizing to the same width and height as the view, then center-cropping, makes the
        // bitmap fill the header exactly. The placeholder shows until the download finishes.
        Picasso
                .with(getActivity())
                .load(place.imageBig)
                .placeholder(R.drawable.content_image_placeholder)
                .centerCrop()
                .resize(UIUtils.getScreenWidth(), imageHeight)
                .into(headerImage);

        categoryView.setText(place.getCategory().getName());
        // GeoUtils supplies the distance from the current location as HTML, so it is parsed before
        // display.
        distanceView.setText(Html.fromHtml(GeoUtils.getDistanceText(place.getLatitude(), place.getLongitude())));
        descriptionView.setText(Html.fromHtml(place.getDescription()));

        // Looks up a drawable whose name ends in the category id. `getIdentifier` returns 0 when
        // no such drawable exists, and then the icon from the layout is kept.
        int imageRes = getActivity().getResources().getIdentifier(
                "content_detail_ic_category_" + place.getCategory().getId(), "drawable", getActivity().getPackageName());
        if (imageRes > 0) {
            categoryIconView.setImageResource(imageRes);
        }

        // Hide or show more info section according to place data
        if ((place.getWeb() != null) && !place.getWeb().equals("")) {
            // The section is shown only when the web value is neither null nor empty. Otherwise it
            // is gone, so no empty row takes space.
            moreInfoLayout.setVisibility(View.VISIBLE);
            webView.setValue(place.getWeb());
        } else {
            moreInfoLayout.setVisibility(View.GONE);
        }

        // The check-in points are formatted by FormatUtils and substituted into the string
        // resource.
        checkinPointsView.setText(getString(R.string.content_places_detail_checkin_points, FormatUtils.formatNumber(place.getCheckInPoints())));

        // Set click listeners
        checkinWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckinClicked();
            }
        });

        navigateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the place coordinates to IntentUtils to launch navigation.
                IntentUtils.startNavigation(
                        getActivity(),
                        place.getLatitude(),
                        place.getLongitude()
                );
            }
        });

        // Show expander element on more lines
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on the first global layout only. Ellipsized text expands on tap. Otherwise the line
            // limit and ellipsis are dropped and the expander is hidden at once.
            @Override
            public void onGlobalLayout() {
                // Removing the listener comes first because the `setMaxLines` and `setEllipsize`
                // calls below cause another layout pass, which would otherwise call this method
                // again.
                descriptionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Ellipsis is only known after layout, which is why this check waits for the
                // global layout callback.
                if (UIUtils.isEllipsized(descriptionView)) {
                    descriptionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Integer.MAX_VALUE lines with no ellipsis shows the whole
                            // description, so the expander has nothing left to reveal.
                            descriptionView.setMaxLines(Integer.MAX_VALUE);
                            descriptionView.setEllipsize(null);
                            expanderView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    descriptionView.setMaxLines(Integer.MAX_VALUE);
                    descriptionView.setEllipsize(null);
                    expanderView.setVisibility(View.GONE);
                }
            }
        });

        // Sets the initial enabled state before any location update arrives.
        updateCheckinState();
    }

    private void updateCheckinState() {
        // The comparison is strict. For example, 320 enables check-in while exactly 500 disables
        // it.
        if (GeoUtils.getDistanceMeters(place.getLatitude(), place.getLongitude()) < 500) {
            enableCheckin();
        } else {
            disableCheckin();
        }
    }

    private void enableCheckin() {
        setLayoutEnabled(checkinLayout, true);
    }

    private void disableCheckin() {
        setLayoutEnabled(checkinLayout, false);
    }

    /**
     * Changes only the layout and its direct children, so nested descendants keep their state.
     * `checkinLayout.isEnabled()` later serves as the in-range flag.
     */
    private void setLayoutEnabled(LinearLayout linearLayout, boolean enabled) {
        linearLayout.setEnabled(enabled);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    /**
     * Check-in click.
     */
    final void onCheckinClicked() {
        // Without a known location, no request is sent and a toast explains why.
        Location lastLocation = GeoUtils.getLastLocation();
        if (lastLocation == null) {
            Toast.makeText(getActivity(), getString(R.string.content_check_in_unknown), Toast.LENGTH_SHORT).show();
            return;
        }

        // The enabled state was set by `updateCheckinState`, so this refuses clicks made while out
        // of range.
        if (!checkinLayout.isEnabled()) {
            Toast.makeText(getActivity(), getString(R.string.content_check_in_out_of_range), Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress indicator is turned off again in both the success and failure callbacks.
        getActivity().setProgressBarIndeterminateVisibility(true);
        // Built from the place id, the session id and the last location's coordinates. It is kept
        // in a field for reuse on failure.
        checkIn = new CheckIn(
                place.getId(),
                preferences.getSessionId(),
                lastLocation.getLatitude(),
                lastLocation.getLongitude());
        Api.getPlacesApi().checkIn(place.getId(), preferences.getSessionId(), checkIn, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                showCheckinSuccess(result, response);
            }

            public void showCheckinSuccess(Response result, Response response) {
                // Success opens CheckinDialogFragment for this place.
                CheckinDialogFragment.show(getActivity(), place);
                getActivity().setProgressBarIndeterminateVisibility(false);
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.error(error.toString());
                getActivity().setProgressBarIndeterminateVisibility(false);

                // Only a network error queues the check-in. Otherwise the HTTP status decides: 401
                // shows a dialog with request code 2 whose negative button leads to login, 409
                // shows an already-checked-in dialog, and any other status shows nothing beyond
                // hiding the progress indicator.
                if (error.isNetworkError()) {
                    // Something is wrong with connection - queue checkin to local database
                    AsyncQueryHandler queryHandler = new AsyncQueryHandler(App.getInstance().getContentResolver()) {
                    };
                    // The handler overrides no callbacks, so the insert result is not observed.
                    // The row goes into the provider's "Checkin" uri.
                    queryHandler.startInsert(
                            0,
                            null,
                            DataProvider.buildUri("Checkin"),
                            CheckIn.getContentValues(checkIn)
                    );

                    // Show dialog informing user that his checkin will be uploaded later
                    String message = getString(R.string.content_check_in_queued_message, place.getCheckInPoints());
                    // An extra sentence is appended when the Facebook session is open.
                    if (Session.getActiveSession().isOpened()) message += getString(R.string.content_check_linked_later);

                    // Targeting this fragment routes the dialog's button clicks to this class's
                    // listener methods.
                    SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                            .setTitle(R.string.content_check_in_queued_title)
                            .setTargetFragment(PlaceDetailFragment.this, 0)
                            .setMessage(message)
                            .setPositiveButtonText(R.string.dialog_ok)
                            .show();
                } else if (error.getResponse().getStatus() == 401) {
                    // Session id is not valid
                    SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                            .setTitle(R.string.content_check_in_error)
                            .setTargetFragment(PlaceDetailFragment.this, 0)
                            .setMessage(getString(R.string.content_check_in_logout_message, place.getCheckInPoints()))
                            .setPositiveButtonText(R.string.dialog_ok)
                            .setNegativeButtonText(R.string.login_google)
                            .setRequestCode(2)
                            .show();
                } else if (error.getResponse().getStatus() == 409) {
                    // Already checked in
                    SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                            .setTitle(R.string.content_check_in_error)
                            .setTargetFragment(PlaceDetailFragment.this, 0)
                            .setMessage(getString(R.string.content_check_in_duplicit_message, place.getCheckInPoints()))
                            .setPositiveButtonText(R.string.dialog_ok)
                            .show();
                }
            }
        });
    }

    /**
     * The OK button needs no action, since the dialog simply closes.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Request code 1 starts MainActivity with 3, and request code 2, set on the 401 dialog,
        // starts LoginActivity with 0. Any other code does nothing.
        switch (requestCode) {
            case 1:
                MainActivity.start(getActivity(), 3);
                break;
            case 2:
                LoginActivity.start(getActivity(), 0);
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each location update refreshes the distance text and re-evaluates whether check-in is
        // enabled.
        distanceView.setText(Html.fromHtml(GeoUtils.getDistanceText(place.getLatitude(), place.getLongitude())));
        updateCheckinState();
    }

}
