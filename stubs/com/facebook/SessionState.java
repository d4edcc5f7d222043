// Stand-in for the Facebook SDK's SessionState (com.facebook): sign-in is not rebuilt here. The states
// a stand-in Session goes through: made, opened, closed.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
