package cz.mimelix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cz.mimelix.android.core.App;
import cz.mimelix.android.event.ConnectionChangedEvent;
import cz.mimelix.android.util.NetworkUtils;

/**
 * Declared in the manifest for android.net.conn.CONNECTIVITY_CHANGE. When the device gets
 * connected, posts a ConnectionChangedEvent so check-ins queued offline are sent.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            App.getBus().post(new ConnectionChangedEvent());
        }
    }
}
