/*
 * Runs one BLE GATT link at a time for a bound client. initialize finds the adapter, connect opens
 * the link, and the GATT callback turns state changes, service discovery and characteristic
 * notifications into local broadcasts. After ACTION_GATT_SERVICES_DISCOVERED a client can enable
 * notifications and write frames for either the treadmill or the rhythm machine. Both devices go
 * through the one shared mBluetoothGatt, which close releases and sets to null; unbinding closes
 * it too.
 */
package com.quadavan.vanrun.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.quadavan.vanrun.utils.L;

import java.util.UUID;

/**
 * Nordic UART-style BLE GATT client for the treadmill (Nordic UART service) and the rhythm
 * machine (its own service). Link changes and received frames are sent as local broadcasts.
 */
public class BluetoothService extends Service {
    /**
     * These action strings go out through LocalBroadcastManager, so receivers must register there
     * to get them.
     */
    public static final String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    /**
     * Key of the raw byte[] of a notified characteristic in ACTION_DATA_AVAILABLE intents; no
     * other action carries this extra.
     */
    public static final String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
    /**
     * Sent when the wanted service or notify characteristic is absent from the discovered
     * services.
     */
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

    /**
     * Client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it asks
     * the device to send notifications.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // Treadmill: Nordic UART service, RX is written by the app, TX notifies the app.
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    // Rhythm machine: FFF0 service, FFF2 is written by the app, FFF1 notifies the app.
    public static final UUID RHYTHM_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID RHYTHM_RX_CHAR_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID RHYTHM_TX_CHAR_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until connect opens a link and again after close.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Hands bound clients in the same process the service object itself, so they call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * States other than connected and disconnected, such as connecting, send nothing.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                L.d("Connected to GATT server, discovering services");
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                // Discovery starts only once the link is up; characteristics can be looked up only
                // after onServicesDiscovered reports success.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                L.d("Disconnected from GATT server");
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                // A failed discovery sends no broadcast, so clients see only the earlier connected
                // action.
                L.e("onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications from both device types arrive under the same action, so the intent
            // does not say which characteristic sent them.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        // Link events pass null and so carry no EXTRA_DATA.
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT link, so a client that binds again must call connect again.
        close();
        return super.onUnbind(intent);
    }

    /**
     * @return false when the device has no Bluetooth adapter
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager and a device without an adapter both leave the adapter null
        // and make this return false.
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Opens a new GATT link to the device; the result comes later as a broadcast.
     */
    public boolean connect(String address) {
        // Needs initialize to have returned true first.
        if (mBluetoothAdapter == null || address == null) {
            L.e("BluetoothAdapter not initialized or unspecified address");
            return false;
        }
        // Any earlier link is closed first, so only one GATT object is held; autoConnect false
        // asks for a direct connection attempt.
        close();
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        L.d("Trying to create a new connection to " + address);
        // True only means the attempt started; the outcome arrives later as ACTION_GATT_CONNECTED
        // or ACTION_GATT_DISCONNECTED.
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // The GATT object is kept, so close is still needed to release it; the disconnected
            // broadcast follows from the callback.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            // Clearing the field makes connect, disconnect and the lookups treat the link as gone.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public void enableTXNotification() {
        enableNotification(RX_SERVICE_UUID, TX_CHAR_UUID);
    }

    public void enableRhythmTXNotification() {
        enableNotification(RHYTHM_SERVICE_UUID, RHYTHM_TX_CHAR_UUID);
    }

    /**
     * @return whether the link accepted the write
     */
    public boolean writeRXCharacteristic(byte[] value) {
        return write(RX_SERVICE_UUID, RX_CHAR_UUID, value);
    }

    public boolean writeRhythmRXCharacteristic(byte[] value) {
        return write(RHYTHM_SERVICE_UUID, RHYTHM_RX_CHAR_UUID, value);
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID charUuid) {
        // Null when no link is open, the service was not discovered, or the device lacks the
        // characteristic.
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(charUuid);
    }

    private void enableNotification(UUID serviceUuid, UUID charUuid) {
        BluetoothGattCharacteristic txChar = findCharacteristic(serviceUuid, charUuid);
        if (txChar == null) {
            L.e("UART service or TX characteristic not found");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART, null);
            return;
        }
        // Both steps are needed: setCharacteristicNotification only turns on local delivery, and
        // the descriptor write tells the device to send.
        mBluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    private boolean write(UUID serviceUuid, UUID charUuid, byte[] value) {
        BluetoothGattCharacteristic rxChar = findCharacteristic(serviceUuid, charUuid);
        if (rxChar == null) {
            L.e("UART service or RX characteristic not found");
            return false;
        }
        // The value is put on the characteristic before writeCharacteristic sends it. False means
        // the stack refused the write, for instance while another GATT operation is still pending.
        rxChar.setValue(value);
        boolean status = mBluetoothGatt.writeCharacteristic(rxChar);
        L.d("write RX characteristic status=" + status);
        return status;
    }
}
