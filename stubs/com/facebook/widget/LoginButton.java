// Stand-in for the Facebook SDK's LoginButton (com.facebook.widget): sign-in is not rebuilt here. A
// plain button with the word "Facebook" that, tapped, opens the active session and reports its
// state to the button's status callback.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

    private Session.StatusCallback sessionStatusCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                session.open();
                if (sessionStatusCallback != null) {
                    sessionStatusCallback.call(session, session.getState(), null);
                }
            }
        });
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        sessionStatusCallback = callback;
    }
}
