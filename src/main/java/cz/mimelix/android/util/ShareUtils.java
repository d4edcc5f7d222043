/*
 * Posts a place to the user's Facebook feed through the active session. Nothing happens without an
 * open session. Without the publish_actions permission it only requests it, so the caller must
 * call again once it is granted. With the permission it builds a feed post from the message and
 * place fields, sends it asynchronously and shows a success or error toast when Facebook answers.
 */
package cz.mimelix.android.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.Place;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

    public static void shareToFacebook(final Context context, Place place, Fragment fragment, String text) {

        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {

            List<String> permissions = session.getPermissions();
            List<String> requiredPermissions = Arrays.asList(new String[]{"publish_actions"});
            if (!ShareUtils.containsAll(requiredPermissions, permissions)) {
                // The permission request is started from the given fragment, and no post is made
                // on this call.
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(fragment, requiredPermissions));
            } else {
                JSONObject privacy = new JSONObject();
                try {
                    // Limits the post's audience to friends; the privacy parameter is sent as this
                    // JSON object's string form.
                    privacy.put("value", "ALL_FRIENDS");
                } catch (JSONException e) {}

                Bundle params = new Bundle();
                params.putString("message", text);
                params.putString("name", place.getTitle());
                params.putString("caption", context.getString(R.string.facebook_caption));
                params.putString("description", place.getDescription());
                params.putString("privacy", privacy.toString());
                params.putString("picture", place.imageBig);

                Request.Callback callback= new Request.Callback() {
                    public void onCompleted(Response response) {
                        if (response.getError() == null)
                            Toast.makeText(context, context.getString(R.string.facebook_share_success), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, context.getString(R.string.facebook_share_error), Toast.LENGTH_SHORT).show();
                    }
                };

                Request request = new Request(session, "me/feed", params, HttpMethod.POST, callback);

                // Runs the Graph request off the main thread; the callback's toasts use the
                // captured context.
                new RequestAsyncTask(request).execute();
            }
        }
    }

    /**
     * An empty required collection gives true, and a null available collection throws
     * NullPointerException.
     */
    private static boolean containsAll(Collection<String> required, Collection<String> available) {
        for (String perm : required) {
            if (!available.contains(perm)) {
                return false;
            }
        }
        return true;
    }
}
