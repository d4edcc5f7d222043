/*
 * Pairs a login flag with its token; both fields are public and mutable.
 */
package cz.mimelix.android.event;

public class LoggedInEvent {

    public LoggedInEvent(boolean loggedIn, String token) {
        this.loggedIn = loggedIn;
        this.token = token;
    }

    public boolean loggedIn;
    public String token;

}
