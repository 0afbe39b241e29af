package com.norrolor.utils.common;

import java.util.TimeZone;

/**
 * The device's current UTC offset as a "GMT+08:00" style string.
 */
public class TimeZoneUtil {

    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        // Split the magnitude so -330 minutes gives "GMT-05:30" and not negative fields.
        minutes = Math.abs(minutes);
        return String.format("GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
