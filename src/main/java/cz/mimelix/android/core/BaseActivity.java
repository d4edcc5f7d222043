/*
 * Base activity that wires the Calligraphy font wrapper, a styled action bar, the Otto bus and the
 * Facebook UiLifecycleHelper into the activity lifecycle. Each lifecycle override calls the
 * framework first and then forwards to uiHelper. Facebook session changes reach
 * onSessionStateChanged through sessionCallback, and that method only logs them. The activity
 * stays registered on the shared bus from onCreate to onDestroy. measureAndPositionActionBar adds
 * an extra icon after the first layout pass.
 */
package cz.mimelix.android.core;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import cz.mimelix.android.R;
import cz.mimelix.android.util.DebugLog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends FragmentActivity {

    protected ActionBar actionBar;

    public AppPreferences preferences;

    public UiLifecycleHelper uiHelper;

    private Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState sessionState, Exception e) {
            onSessionStateChanged(session, sessionState, e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set; this enables the progress
        // spinner that is hidden again at the end of onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // The action bar feature is requested before setupActionBar, which uses getActionBar's
        // result without a null check.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        uiHelper = new UiLifecycleHelper(this, sessionCallback);
        uiHelper.onCreate(savedInstanceState);
        // Paired with App.getBus().unregister(this) in onDestroy.
        App.getBus().register(this);
        setupActionBar();
        setProgressBarIndeterminateVisibility(false);
    }

    private void setupActionBar() {
        actionBar = getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Makes the home logo view a square of actionbar_icon_size pixels anchored to the bottom
        // of its container.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.BOTTOM;
        findViewById(android.R.id.home).setLayoutParams(layoutParams);
    }

    /**
     * The listener removes itself on its first call, so the sub icon is added only once per call
     * of this method. Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
     */
    public void measureAndPositionActionBar(final View contentView) {
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int drawableId = R.drawable.actionbar_sub_icon;

                ImageView homeIconView = (ImageView) findViewById(android.R.id.home);
                // The home icon's on-screen x becomes the sub icon's left margin so the two line
                // up; for example, a home icon at x=48 gives a 48 px margin.
                int[] homeLocation = new int[2];
                homeIconView.getLocationOnScreen(homeLocation);
                ImageView subIconView = new ImageView(getApplicationContext());
                FrameLayout.LayoutParams sublayoutParams = new FrameLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size),
                        getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size));
                sublayoutParams.setMargins(homeLocation[0], 0, 0, 0);
                subIconView.setImageResource(drawableId);
                subIconView.setLayoutParams(sublayoutParams);
                // contentView must be a ViewGroup whose first child is also a ViewGroup, otherwise
                // these casts throw ClassCastException.
                ViewGroup layout = (ViewGroup) contentView;
                ViewGroup actionBarLayout = (ViewGroup) layout.getChildAt(0);
                actionBarLayout.addView(subIconView);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the activity while it is being torn
        // down.
        App.getBus().unregister(this);
        super.onDestroy();
        uiHelper.onDestroy();
    }

    protected void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays the current state of an opened or closed active session to
        // onSessionStateChanged; sessions in other states, such as opening, are not reported here.
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), null);
        }

        uiHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            DebugLog.debug("Facebook logged in...");
        } else if (state.isClosed()) {
            DebugLog.debug("Facebook logged out...");
        }
    }

    /**
     * With an active session, it is closed and its token cleared unless it is already closed. With
     * no active session, a new one is made active for the context and then closed, which also
     * clears any cached token.
     */
    public static void clearFacebookSession(Context context) {
        Session session = Session.getActiveSession();
        if (session != null) {
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        } else {
            session = new Session(context);
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
        }
    }
}
