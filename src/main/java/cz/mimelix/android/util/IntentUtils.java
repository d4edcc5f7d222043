package cz.mimelix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Each method starts the platform intent its name says. The context must be able to start
 * activities, as an Activity is.
 */
public class IntentUtils {

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url)));
    }

    /**
     * Turn-by-turn navigation to the given coordinates.
     */
    public static void startNavigation(Activity activity, Double latitude, Double longitude) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + latitude + "," + longitude)));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    /**
     * Lets the user pick a mail app for a new message to recipients. subject, text and
     * chooserTitle may be null.
     */
    public static void sendEmail(Context context, String[] recipients, String subject, String text,
                                 String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Shows the address in a maps app.
     */
    public static void showOnMap(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }
}
