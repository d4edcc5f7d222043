/*
 * Formats dates with the device's locale date format and parses timestamps of the form
 * yyyy-MM-dd'T'HH:mm:ssz.
 */
package cz.mimelix.android.util;

import android.text.format.DateFormat;

import cz.mimelix.android.core.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

    public static String formatDate(Date date) {
        java.text.DateFormat df = DateFormat.getDateFormat(App.getInstance());
        return df.format(date);
    }

    public static Date parseDate(String date) {
        try {
            return dateTimeFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that fails to parse yields the current time rather than an error.
        return new Date();
    }
}
