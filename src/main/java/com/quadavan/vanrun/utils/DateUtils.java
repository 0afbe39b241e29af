package com.quadavan.vanrun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date string and calendar helpers.
 */
public class DateUtils {

    /**
     * Parses date with format into epoch millis in the default time zone; 0 when it can't be parsed.
     */
    public static long getStringToLong(String date, String format) {
        // Only ParseException is caught; a null argument or an invalid pattern still throws.
        try {
            return new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Number of days in the month; month is 1-based.
     */
    public static int dayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The calendar is lenient, so month 13 rolls into January of the next year.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
