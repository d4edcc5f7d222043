package cz.mimelix.android.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import cz.mimelix.android.core.App;

public class UIUtils {

    /**
     * Utility method to convert density-independent pixels into pixels based
     * on the density of the display
     *
     * @param dpValue density-independent pixels
     * @return pixels
     */
    public static int dpToPx(int dpValue) {
        // The fractional result is truncated. Example: 3 dp at density 1.5 is 4.5, which becomes 4
        // px.
        DisplayMetrics displayMetrics = App.getInstance().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, displayMetrics);
        return px;
    }

    /**
     * Determines device screen dimensions.
     * Uses a backward compatibility for old devices.
     *
     * @return screen width in pixels.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize exists from API 13. Older devices use the deprecated getWidth.
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            return size.x;
        } else {
            return display.getWidth();  // deprecated
        }
    }

    /**
     * Determines device screen dimensions.
     * Uses a backward compatibility for old devices.
     *
     * @return screen height in pixels.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Same API 13 split as getScreenWidth.
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            return size.y;
        } else {
            return display.getHeight();  // deprecated
        }
    }

    /**
     * Determines if the text displayed in a TextView will be ellipsized
     *
     * @param textView the view to check
     * @return true if the text will be ellipsized, false if will fits into assigned size.
     */
    public static boolean isEllipsized(TextView textView) {
        // The layout is null until the view has been laid out, so this returns false before the
        // first layout pass.
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // Only the last line is checked, because ellipsizing cuts at the final visible
                // line.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

}
