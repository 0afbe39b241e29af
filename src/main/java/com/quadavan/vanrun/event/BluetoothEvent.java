/*
 * Message object for Bluetooth scanning, connection and workout updates sent between components,
 * with one action code telling receivers which fields matter. Each constructor fills the fields
 * its kind of event needs and leaves the rest at their defaults: 0 for numbers and null for
 * objects.
 */
package com.quadavan.vanrun.event;

import com.quadavan.vanrun.entity.BluetoothInfo;
import com.quadavan.vanrun.entity.SportData;

public class BluetoothEvent {
    public static final int ACTION_GOT_A_NEW_DEVICE = 1;//扫描到一个设备

    public static final int ACTION_DEVICE_NOT_SUPPORT_BLE = 2;//设备不支持蓝牙BLE

    public static final int ACTION_SCAN_STOP = 3;//蓝牙扫描停止了

    public static final int ACTION_SCAN_START = 4;//蓝牙扫描开始了

    public static final int ACTION_BLUETOOTH_NOT_ENABLE = 5;//蓝牙未开启

    public static final int ACTION_TEST_BLUETOOTH_CONNECTION_SUCCESS = 6; // 连接上了

    public static final int ACTION_INIT_DEVICE_SUCCESS = 7; // 设备已初始化好状态OK

    public static final int ACTION_UPDATE_SPORT_INFO = 8; // 更新运动信息

    public static final int ACTION_BLUETOOTH_DEVICE_ERROR = 9; // 设备读取出错

    public static final int ACTION_SPORT_AUTO_FINISHED = 10; // 仪器到期自动运动结束

    public static final int ACTION_SPORT_PAUSED = 11; // 仪器暂停键暂停运动

    public static final int ACTION_TEST_BLUETOOTH_CONNECTION_TIMEOUT = 12; // 检测发现已超时

    /**
     * Compare with the ACTION_ constants above; the no-argument constructor leaves it 0, which
     * matches none of them.
     */
    public int action;//操作编号

    public String message;//描述

    /**
     * Only the three-argument constructor with an error number sets this, and it is 0 otherwise.
     */
    public int err;//错误号

    /**
     * Set only by the constructor that also takes rssi, and null otherwise.
     */
    public BluetoothInfo bluetoothInfo;

    public int rssi;//信号强度

    /**
     * Set only by the SportData constructor, and null otherwise.
     */
    public SportData sportData;

    /**
     * Leaves every field at its default, for callers that assign the public fields directly.
     */
    public BluetoothEvent() {
    }

    public BluetoothEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }

    public BluetoothEvent(int action, String message, int err) {
        this.action = action;
        this.message = message;
        this.err = err;
    }

    public BluetoothEvent(int action, String message, BluetoothInfo bluetoothInfo, int rssi) {
        this.action = action;
        this.message = message;
        this.bluetoothInfo = bluetoothInfo;
        this.rssi = rssi;
    }

    public BluetoothEvent(int action, String message, SportData sportData) {
        this.action = action;
        this.message = message;
        this.sportData = sportData;
    }
}
