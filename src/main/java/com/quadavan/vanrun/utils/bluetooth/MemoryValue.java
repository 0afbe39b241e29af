/*
 * Static, mutable store of values read from the treadmill: distance unit, machine code, smart
 * flag, program version, speed and incline limits and a protocol number, shared by any code that
 * reads these fields.
 */
package com.quadavan.vanrun.utils.bluetooth;

public class MemoryValue {

    public static final int MODEL_ENABLE = 0x00;
    public static final int MODEL_DRILL = 0x01;

    public static final int SY_KM = 0x00;
    public static final int SY_MI = 0x01;
    public static int sy_value = 0x00;
    public static String sy_str = "km";

    public static int machine_code = -1;

    public static int smart_value = 0x00;
    public static final int SMART_NO = 0x00;
    public static final int SMART_HAVE = 0x01;

    public static String program_version = "";

    public static double speed_min;
    public static double speed_max;

    public static int incline_min;
    public static int incline_max;

    public static int protocol_Num = 0;

    /**
     * Resets the unit to km, the smart flag to off, the protocol number to 0, and the machine code
     * and all four limits to -1; sy_str and program_version keep their values.
     */
    public static void clean(){
        sy_value = SY_KM;
        smart_value = SMART_NO;
        machine_code = -1;
        speed_min = -1;
        speed_max = -1;
        incline_min = -1;
        incline_max = -1;
        protocol_Num = 0;
    }

}
