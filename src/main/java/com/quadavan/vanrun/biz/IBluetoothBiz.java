/*
 * Declares Bluetooth LE scanning for a device, stopping that scan, and asking an activity to
 * enable Bluetooth under request code 2.
 */
package com.quadavan.vanrun.biz;

import android.content.Context;

import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.ui.BaseActivity;

public interface IBluetoothBiz {

    int REQUEST_ENABLE_BLUE_TOOTH = 2;

    void startScanBluetoothDevice(Context context, Device device);

    void stopScan(Context context, Device device);

    void requestEnable(BaseActivity baseActivity);
}
