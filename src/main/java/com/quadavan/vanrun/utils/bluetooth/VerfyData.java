package com.quadavan.vanrun.utils.bluetooth;

/**
 * Treadmill speed-verification values read from the device (0xDC replies) and sent back in the
 * 0xCC frame. Speeds are in km/h, incline in levels.
 */
public class VerfyData {

    /**
     * All fields are static and shared by the whole process; before any reply they hold 0, 0.0 or
     * false.
     */
    public static int GC3;
    public static int GC5;
    public static int GC6;
    public static int wheel_size;
    public static double speed_min_actual;
    public static double speed_max_actual;
    public static double speed_min;
    public static double speed_max;
    public static int incline_max;
    public static double speed_val;
    public static int incline_val;
    public static boolean isSuccess;
}
