/*
 * Stand-in for the rhythm machine's BLE controller (service FFF0, the app writes FFF2, it notifies
 * FFF1). It takes 10-byte frames 0xF5 0xA0 6 cmd level 0 0 0 0 sum (cmd 1 run at level, 0 stop;
 * sum = low byte of bytes 0..8) and answers each with its state 0xF5 0xB0 6 running level 0 0 0 0
 * sum.
 */
package com.quadavan.vanrun.host;

public class RhythmMachineStandIn extends BleStandIn {

    private boolean running;
    private int level;

    public RhythmMachineStandIn(String name, String address) {
        super(name, address, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb",
                "0000fff1-0000-1000-8000-00805f9b34fb");
    }

    public boolean running() {
        return running;
    }

    public int level() {
        return level;
    }

    @Override
    byte[] answer(byte[] f) {
        if (f.length != 10 || f[0] != (byte) 0xF5 || f[1] != (byte) 0xA0 || f[9] != sum(f, 9) || (f[3] & 0xFF) > 1) {
            return null;
        }
        running = f[3] == 1;
        level = running ? f[4] & 0xFF : 0;
        byte[] r = {(byte) 0xF5, (byte) 0xB0, 6, (byte) (running ? 1 : 0), (byte) level, 0, 0, 0, 0, 0};
        r[9] = sum(r, 9);
        return r;
    }
}
