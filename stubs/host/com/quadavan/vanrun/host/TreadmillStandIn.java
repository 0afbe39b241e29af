/*
 * Stand-in for the treadmill's BLE controller (Nordic UART service). It answers each frame
 * 0xF0 cmd len data... sum (sum = low byte of all bytes before it) with cmd + 0x10: the link
 * 0xC0, the memory 0xC1 (limits, unit, smart flag, protocol, machine code, version), the state
 * 0xC3 (key 0 poll, 1 start, 2 stop, 3 set speed/incline, 4 pause), the user profile 0xC4, the
 * targets 0xC5 and the end of target setting 0xC6. A workout moves on only through tick():
 * a 3 s count-down, then time, distance, calories and steps at the belt speed. With targets set
 * before a fresh start (run mode 0x08) those values count down and the run ends at zero; without
 * (run mode 0x06) everything counts up. Distance is in the unit the memory reports.
 */
package com.quadavan.vanrun.host;

public class TreadmillStandIn extends BleStandIn {

    public static final int IDLE = 1, COUNT_DOWN = 2, RUNNING = 3, PAUSED = 4, FINISHED = 5;

    /** Memory: speeds in tenths, inclines in steps, unit 0 km / 1 mi. */
    public int speedMin = 8, speedMax = 120, inclineMin = 0, inclineMax = 12, unit = 0, smart = 1,
            protocol = 1, machineCode = 1234;
    public int[] version = {1, 0, 0};
    /** Profile used for calories and stride; 0xC4 replaces them. */
    public int weight = 75, height = 175;

    /** dist: sum of speed (tenths) over the running seconds, 36 per metre. */
    private int state = IDLE, count, speed, incline, secs, dist;
    /** Targets (minutes, hundredths of distance, calories, steps): set by 0xC5, used by the next fresh run. */
    private int[] targets = new int[4], run = new int[4];

    public TreadmillStandIn(String name, String address) {
        super(name, address, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
                "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    }

    public int state() {
        return state;
    }

    /** Belt speed in km/h (mi/h in miles), 0 unless running. */
    public double speed() {
        return (state == RUNNING ? speed : 0) / 10.0;
    }

    public int incline() {
        return incline;
    }

    /** Lets the given seconds pass on the machine. */
    public void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            if (state == COUNT_DOWN && --count == 0) {
                state = RUNNING;
            } else if (state == RUNNING) {
                secs++;
                dist += speed;
                int[] v = values();
                for (int k = 0; k < 4; k++) {
                    if (run[k] > 0 && v[k] == 0) state = FINISHED;
                }
            }
        }
    }

    /** Sends a 0xDD error frame with the given error code. */
    public boolean sendError(int code) {
        return send(frame(0xDD, code));
    }

    @Override
    byte[] answer(byte[] f) {
        int n = f.length;
        if (n < 4 || f[0] != (byte) 0xF0 || f[2] + 4 != n || f[n - 1] != sum(f, n - 1)) return null;
        switch (f[1] & 0xFF) {
            case 0xC0:
                return frame(0xD0);
            case 0xC1:
                return frame(0xD1, speedMin, speedMax, inclineMin, inclineMax, unit, smart, protocol,
                        machineCode / 1000 * 16 + machineCode / 100 % 10, machineCode / 10 % 10 * 16 + machineCode % 10,
                        version[0], version[1], version[2]);
            case 0xC3:
                key(f[3], f[4] & 0xFF, f[5] & 0xFF);
                int[] v = values();
                int steps = v[3], cadence = state == RUNNING ? (int) (speed * 100 / 36.0 * 60 / (height * 0.45)) : 0;
                return frame(0xD3, v[0] % 60, v[0] / 60, v[1] / 100, v[1] % 100, v[2] / 100, v[2] % 100, 0,
                        state == RUNNING ? speed : 0, incline, steps / 100, steps % 100, state,
                        run[0] + run[1] + run[2] + run[3] > 0 ? 0x08 : 0x06, state == COUNT_DOWN ? count : 0, cadence, 0);
            case 0xC4:
                height = f[6] & 0xFF;
                weight = f[7] & 0xFF;
                return frame(0xD4);
            case 0xC5:
                targets = new int[]{f[3] & 0xFF, (f[4] & 0xFF) * 100 + (f[5] & 0xFF),
                        (f[6] & 0xFF) * 100 + (f[7] & 0xFF), (f[8] & 0xFF) * 100 + (f[9] & 0xFF)};
                return frame(0xD5);
            case 0xC6:
                return frame(0xD6);
            default:
                return null;
        }
    }

    private void key(int key, int newSpeed, int newIncline) {
        if (key == 1 && (state == IDLE || state == FINISHED)) {
            secs = 0;
            dist = 0;
            run = targets;
            targets = new int[4];
            speed = speedMin;
            incline = inclineMin;
        }
        if (key == 1 && state != COUNT_DOWN && state != RUNNING) {
            state = COUNT_DOWN;
            count = 3;
        } else if (key == 2 && state > IDLE && state < FINISHED) {
            state = FINISHED;
        } else if (key == 3 && state == RUNNING) {
            speed = Math.max(speedMin, Math.min(speedMax, newSpeed));
            incline = Math.max(inclineMin, Math.min(inclineMax, newIncline));
        } else if (key == 4 && state == RUNNING) {
            state = PAUSED;
        }
    }

    /** Time in seconds, distance in hundredths, calories, steps: done, or what is left of a target. */
    private int[] values() {
        int[] v = {secs, dist / 360, weight * dist / 36000, (int) (dist / (height * 0.162))};
        int[] t = {run[0] * 60, run[1], run[2], run[3]};
        for (int k = 0; k < 4; k++) {
            if (t[k] > 0) v[k] = Math.max(0, t[k] - v[k]);
        }
        return v;
    }

    private static byte[] frame(int cmd, int... data) {
        byte[] f = new byte[data.length + 4];
        f[0] = (byte) 0xF0;
        f[1] = (byte) cmd;
        f[2] = (byte) data.length;
        for (int i = 0; i < data.length; i++) f[3 + i] = (byte) data[i];
        f[f.length - 1] = sum(f, f.length - 1);
        return f;
    }
}
