package com.norrolor.utils.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Unit conversion and display formatting helpers.
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Two decimal places, e.g. 1.234 gives "1.23". */
    public static String formatKeepTwoFloat(double value) {
        // Uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", value);
    }

    /** Two-digit minutes and seconds, e.g. 5 and 9 give "05:09". */
    public static String formatMinuteAndSecondToShow(int minute, int second) {
        return String.format("%02d:%02d", minute, second);
    }

    public static String millisToStringDate(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
