/*
 * Holds per-device options as a plain mutable bean: two feature flags that start off and a maximum
 * level that starts at 24.
 */
package com.quadavan.vanrun.entity.device;

public class BluetoothDeviceSetting {
    private boolean wattEnable = false;
    private boolean hrcEnable = false;
    /**
     * Stays 24 until setMaxLevel replaces it, and the setter applies no range check.
     */
    private int maxLevel = 24;

    public boolean isWattEnable() {
        return wattEnable;
    }

    public void setWattEnable(boolean wattEnable) {
        this.wattEnable = wattEnable;
    }

    public boolean isHrcEnable() {
        return hrcEnable;
    }

    public void setHrcEnable(boolean hrcEnable) {
        this.hrcEnable = hrcEnable;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
