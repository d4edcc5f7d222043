// Stand-in for the Facebook SDK's UiLifecycleHelper (com.facebook): sign-in is not rebuilt here. It
// makes an active Session when there is none and, while its activity is resumed, hands the
// session's state changes to the activity's status callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        Session.getActiveSession().addCallback(callback);
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }

    /**
     * No sign-in activity is started here, so no result comes back for the session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The session lives in memory only; there is nothing of it to save.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
