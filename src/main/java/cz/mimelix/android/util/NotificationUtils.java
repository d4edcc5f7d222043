/*
 * Posts a notification that opens MainActivity when tapped, with text chosen by how many check-ins
 * were sent.
 */
package cz.mimelix.android.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;

public class NotificationUtils {

    public static void showNotification(Context context, int sentCheckIns) {

        // The count only picks between the two string resources and is never inserted into the
        // text.
        int messageResId = R.string.notification_messages;
        // The plural string is used only above one check-in. Zero and one both use the singular.
        if (sentCheckIns > 1) {
            messageResId = R.string.notifications_messages;
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // Auto-cancel removes the notification on tap. The big-text style shows the same message
        // in full when expanded.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_stat_yello)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(messageResId)))
                        .setContentText(context.getString(messageResId));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1, builder.build());
    }
}
