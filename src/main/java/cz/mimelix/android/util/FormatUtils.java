package cz.mimelix.android.util;

import android.util.Patterns;

import java.text.NumberFormat;

public class FormatUtils {

    /**
     * Formats points with the default locale's grouping, e.g. 12500 becomes "12 500" in Czech.
     */
    public static String formatNumber(Integer number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * Checks the address against the platform's e-mail pattern. An empty string is not valid.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
