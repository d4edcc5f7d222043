/*
 * Wraps one private SharedPreferences file, named after this class, with typed getters and setters
 * for the first-run flag, session, e-mail, ETags, new-message counters and the Facebook flag.
 * Every setter writes through the one shared Editor and commits synchronously before returning.
 * The new-message keys end with the current user e-mail, so they follow whatever setUserEmail
 * stored last.
 */
package cz.mimelix.android.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFS_NAME = AppPreferences.class.getSimpleName();

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isFirstRun() {
        return prefs.getBoolean("first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        editor.putBoolean("first_run", firstRun);
        editor.commit();
    }

    public String getSessionId() {
        return prefs.getString("session_id", "");
    }

    public void setSessionId(String sessionId) {
        editor.putString("session_id", sessionId);
        editor.commit();
    }

    public String getPlacesEtag() {
        return prefs.getString("pref_places_etag", "\"09877ed882fc38b269f3f057fb6af4c81\"");
    }

    public void setPlacesEtag(String placesEtag) {
        // Store the ETag without the "-gzip" suffix
        placesEtag = placesEtag.replaceAll("-gzip", "");
        // replaceAll removes every occurrence, so "\"abc-gzip\"" is stored as "\"abc\""; a null
        // argument throws before anything is written.
        editor.putString("pref_places_etag", placesEtag);
        editor.commit();
    }

    public String getMessagesEtag() {
        return prefs.getString("pref_messages_etag", "");
    }

    public void setMessagesEtag(String etag) {
        // Store the ETag without the "-gzip" suffix
        etag = etag.replaceAll("-gzip", "");
        editor.putString("pref_messages_etag", etag);
        editor.commit();
    }

    public void setUserEmail(String userEmail) {
        editor.putString("user_email", userEmail);
        editor.commit();
    }

    public String getUserEmail() {
        return prefs.getString("user_email", "");
    }

    public Long getNewMessageId() {
        return prefs.getLong("new_message_id" + getUserEmail(), 0);
    }

    public void setNewMessageId(Long newMessageId) {
        editor.putLong("new_message_id" + getUserEmail(), newMessageId);
        editor.commit();
    }

    public int getNewMessageCount() {
        return prefs.getInt("new_message_count" + getUserEmail(), 0);
    }

    public void setNewMessageCount(int newMessageCount) {
        editor.putInt("new_message_count" + getUserEmail(), newMessageCount);
        editor.commit();
    }

    public boolean isFacebookEnabled() {
        return prefs.getBoolean("facebook_enabled", false);
    }

    public void setFacebookEnabled(boolean facebookEnabled) {
        editor.putBoolean("facebook_enabled", facebookEnabled);
        editor.commit();
    }

    /**
     * Leaves first_run, the places ETag and the stored new message id untouched. Because
     * setUserEmail("") runs before setNewMessageCount(0), the count is zeroed under the
     * empty-email key rather than the previous user's key.
     */
    public void clear() {
        setFacebookEnabled(false);
        setUserEmail("");
        setSessionId("");
        setNewMessageCount(0);
        setMessagesEtag("");
    }

}
