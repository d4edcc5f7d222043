package cz.mimelix.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cz.mimelix.android.R;

import retrofit.RetrofitError;

public class NetworkUtils {

    /**
     * True when the active network is connected. Needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * For errors that are not network errors: logs the error and shows a toast. Callers run on
     * loader threads, so the toast is shown through runOnUiThread.
     */
    public static void handleError(final Activity activity, RetrofitError error) {
        DebugLog.error("NetworkUtils", "handleError() " + error.getKind() + " " + error.getUrl(), error);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
