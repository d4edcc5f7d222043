/*
 * Thin wrappers over android.util.Log that drop messages below logLevel. Each shorter overload
 * fills in defaultTag and a null throwable, then forwards to its three-argument form. That form
 * logs and returns Log's result, or returns 0 when the message is filtered out.
 */
package cz.mimelix.android.util;

import android.os.Build;
import android.util.Log;

public final class DebugLog {

    private static String defaultTag = "yello";
    /**
     * VERBOSE is the lowest level, so every debug, info, error and wtf call passes the check.
     * Raising it to ERROR would silence debug and info.
     */
    private static int logLevel = Log.VERBOSE;

    public static int debug(String message) {
        return debug(defaultTag, message);
    }

    public static int debug(String tag, String message) {
        return debug(tag, message, null);
    }

    public static int debug(String tag, String message, Throwable tr) {
        if (logLevel <= Log.DEBUG) {
            return Log.d(tag, message, tr);
        }
        return 0;
    }

    public static int info(String message) {
        return info(defaultTag, message);
    }

    public static int info(String tag, String message) {
        return info(tag, message, null);
    }

    public static int info(String tag, String message, Throwable tr) {
        if (logLevel <= Log.INFO) {
            return Log.i(tag, message, tr);
        }
        return 0;
    }

    public static int error(String message) {
        return error(defaultTag, message);
    }

    public static int error(String tag, String message) {
        return error(tag, message, null);
    }

    public static int error(String tag, String message, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            return Log.e(tag, message, tr);
        }
        return 0;
    }

    public static int wtf(String message, Throwable tr) {
        return wtf(defaultTag, message, tr);
    }

    public static int wtf(String tag, String message, Throwable tr) {
        if (logLevel <= Log.ASSERT) {
            // Log.wtf exists from Froyo on; older devices log the same message as an error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                return Log.wtf(tag, message, tr);
            }
            return Log.e(tag, message, tr);
        }
        return 0;
    }
}
