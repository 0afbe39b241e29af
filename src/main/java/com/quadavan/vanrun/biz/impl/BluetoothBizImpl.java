/*
 * Runs a legacy Bluetooth LE scan and reports each outcome as a BluetoothEvent on EventBus instead
 * of returning values. Before scanning, startScanBluetoothDevice checks three things in order: BLE
 * support, an available adapter and an enabled adapter. Each failed check posts its own event and
 * stops. The mScanning flag is shared between start and stop, so a second start is ignored until
 * stopScan clears it. The single callback field is passed to both startLeScan and stopLeScan, and
 * each advertisement it receives becomes an ACTION_GOT_A_NEW_DEVICE event. requestEnable hands the
 * enable prompt to an activity, which receives the result in onActivityResult.
 */
package com.quadavan.vanrun.biz.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IBluetoothBiz;
import com.quadavan.vanrun.entity.BluetoothInfo;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.BluetoothEvent;
import com.quadavan.vanrun.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class BluetoothBizImpl implements IBluetoothBiz {
    /**
     * Fetched on the first start call that passes the BLE check, then reused by later starts and
     * by stopScan.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private Handler mHandler = new Handler();
    /**
     * Set only when a scan actually starts and cleared by stopScan.
     */
    private boolean mScanning = false;
    // Scan period in milliseconds (10 seconds).
    private static final long SCAN_PERIOD = 10000;

    @Override
    public void startScanBluetoothDevice(Context context, Device device) {
        // Use this check to determine whether BLE is supported on the device.  Then you can  selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Returns before touching the adapter, so a device without BLE never gets an adapter
            // cached.
            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DEVICE_NOT_SUPPORT_BLE,
                    VANApplication.getInstance().getString(R.string.bluetooth_low_energy_not_supported)));
                   return;
        }
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
        if(mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // The result is checked on the next test, because a missing adapter is reported with
            // the same not-supported event.
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (mBluetoothAdapter == null) {
            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_DEVICE_NOT_SUPPORT_BLE,
                    VANApplication.getInstance().getString(R.string.bluetooth_low_energy_not_supported)));
            return;
        }


        // A disabled adapter stops here without scanning; the caller can react to this event by
        // calling requestEnable.
        if(!mBluetoothAdapter.isEnabled()) {
            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_BLUETOOTH_NOT_ENABLE,
                    VANApplication.getInstance().getString(R.string.bluetooth_not_enable)));
            return;
        }

        // A second call while a scan runs neither restarts the scan nor posts another
        // ACTION_SCAN_START.
        if(!mScanning) {
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);

            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_SCAN_START,
                    VANApplication.getInstance().getString(R.string.scan_started)));
        }
}


    @Override
    public void stopScan(Context context, Device device) {
        // Runs unconditionally, so ACTION_SCAN_STOP is posted even when no scan was running or no
        // adapter was ever obtained.
        mScanning = false;
        if(mBluetoothAdapter != null){
            // Must receive the same callback instance given to startLeScan, which is why the
            // callback is kept in a field.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_SCAN_STOP,
                VANApplication.getInstance().getString(R.string.scan_stopped)));
    }


    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Each advertisement posts a new event with its rssi, so the same device can be
            // reported many times during one scan.
            BluetoothInfo bluetoothInfo = new BluetoothInfo(device,scanRecord);
            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_GOT_A_NEW_DEVICE,
                    VANApplication.getInstance().getString(R.string.got_a_new_device),
                    bluetoothInfo,rssi));
        }
    };


    @Override
    public void requestEnable(BaseActivity baseActivity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's choice comes back to the activity's onActivityResult with request code
        // REQUEST_ENABLE_BLUE_TOOTH (2).
        baseActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUE_TOOTH);
    }


}
