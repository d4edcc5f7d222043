/*
 * Asks the user to confirm a check-in at a Place and can share it through the Facebook SDK. show
 * puts the place into the arguments under "arg_place", and onCreate reads it back together with
 * AppPreferences before build lays out the dialog. build shows the place's check-in points, a
 * message field, a share checkbox tied to the stored Facebook preference and a login button, and
 * updateLoginState shows either the button or the checkbox. Confirm notifies the dialog listener,
 * shares when allowed, starts MainActivity and dismisses; cancel only notifies and dismisses.
 */
package cz.mimelix.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.LoginButton;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.api.entity.Place;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.util.DebugLog;
import cz.mimelix.android.util.FormatUtils;
import cz.mimelix.android.util.ShareUtils;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * Simple dialog fragment used for confirmation of checking in and sharing that information to facebook
 */
public class CheckinDialogFragment extends SimpleDialogFragment {

    /**
     * Self reference set in onCreate and passed to ShareUtils as the fragment argument when
     * sharing.
     */
    CheckinDialogFragment instance;
    AppPreferences preferences;

    LoginButton loginButton;
    CheckBox checkBox;
    EditText messageInput;

    Place place;

    /**
     * An empty public constructor lets the framework recreate the dialog. The place travels in the
     * arguments bundle, which survives that recreation.
     */
    public CheckinDialogFragment() {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new AppPreferences(getActivity());
        instance = this;
        // Only instances created through show have these arguments, and place must be set before
        // build reads its points.
        place = (Place) getArguments().getSerializable("arg_place");
    }

    public static void show(FragmentActivity activity, Place place) {

        Bundle args = new Bundle();
        args.putSerializable("arg_place", place);

        CheckinDialogFragment checkinDialogFragment = new CheckinDialogFragment();
        checkinDialogFragment.setArguments(args);
        checkinDialogFragment.show(activity.getSupportFragmentManager(), "CheckinDialogFragment");
    }

    @Override public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        builder.setTitle(getString(R.string.check_in_question));

        View containerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_checkin, null);

        TextView pointsView = (TextView) containerView.findViewById(R.id.points);
        pointsView
                .setText(getString(R.string.share_checkin_with_points, FormatUtils.formatNumber(place.getCheckInPoints())));

        messageInput = (EditText) containerView.findViewById(R.id.message);
        checkBox = (CheckBox) containerView.findViewById(R.id.share_checkbox);
        loginButton = (LoginButton) containerView.findViewById(R.id.sign_in_button);

        // When the user logs in with this button, ticking the box also fires the listener attached
        // below, which stores the preference and shows the message field.
        loginButton.setSessionStatusCallback(new Session.StatusCallback() {
            @Override public void call(Session session, SessionState state, Exception exception) {
                if (state.equals(SessionState.OPENED)) {
                    checkBox.setChecked(true);
                    updateLoginState(true);
                }
            }
        });

        // The stored value is applied before the listener is attached, so it is not written back.
        // The visibility below is then set by hand to match it.
        checkBox.setChecked(preferences.isFacebookEnabled());

        if (checkBox.isChecked()) {
            messageInput.setVisibility(View.VISIBLE);
        } else {
            messageInput.setVisibility(View.GONE);
            messageInput.clearFocus();
            hideKeyboard(getActivity());
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, so the choice carries over to shareCheckin and to
                // the next check-in.
                preferences.setFacebookEnabled(isChecked);
                if (isChecked) {
                    messageInput.setVisibility(View.VISIBLE);
                } else {
                    messageInput.setVisibility(View.GONE);
                    messageInput.clearFocus();

                    hideKeyboard(getActivity());
                }
            }
        });


        // When a session is open, the box shows and keeps the stored preference.
        updateLoginState(Session.getActiveSession().isOpened());
        builder.setView(containerView);
        // Order matters: the listener hears code 0 first, then sharing uses the typed text, and
        // MainActivity starts while getActivity still returns the host, before dismiss.
        builder.setPositiveButton(R.string.cmd_confirm, new View.OnClickListener() {
            @Override public void onClick(View v) {
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onPositiveButtonClicked(0);
                }
                shareCheckin(messageInput.getText().toString());
                MainActivity.start(getActivity(), 3);
                dismiss();
            }
        });

        // Reports code 0 as a negative answer and closes without sharing or opening MainActivity.
        builder.setNegativeButton(R.string.cmd_cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onNegativeButtonClicked(0);
                }
                dismiss();
            }
        });

        return builder;
    }

    /**
     * Shows the login button when logged out and the share checkbox otherwise, so the two are
     * never visible together.
     */
    private void updateLoginState(boolean loggedIn) {
        if (loggedIn) {
            loginButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Shares only when a session is open and the stored preference is on. Any exception is logged
     * and swallowed, so a failed share does not stop the confirm handler from starting
     * MainActivity and dismissing.
     */
    private void shareCheckin(String message) {
        try {
            if (Session.getActiveSession().isOpened() && preferences.isFacebookEnabled()) {
                ShareUtils.shareToFacebook(getActivity(), place, instance, message);
            }
        } catch (Exception e) {
            DebugLog.error(e.getLocalizedMessage());
        }
    }


    /**
     * Hides the keyboard with the focused view's window token; HIDE_NOT_ALWAYS leaves it open if
     * it was shown with SHOW_FORCED.
     */
    public void hideKeyboard(Activity activity) {

        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (NullPointerException e){
            // nothing focused, no keyboard to hide
        }
    }
}
