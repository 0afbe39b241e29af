/*
 * The radio side of a BLE peripheral, played through Robolectric's Bluetooth shadows: it shows up
 * in the phone's running LE scans under its name, accepts a GATT link, offers one service with a
 * write characteristic (frames from the app) and a notify characteristic (frames to the app, once
 * the app has enabled them through the 0x2902 descriptor), and can drop the link.
 */
package com.quadavan.vanrun.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public abstract class BleStandIn {

    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String address;
    private final UUID serviceId, rxId, txId;
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private boolean notifying;

    BleStandIn(String name, String address, String service, String rx, String tx) {
        this.name = name;
        this.address = address;
        serviceId = UUID.fromString(service);
        rxId = UUID.fromString(rx);
        txId = UUID.fromString(tx);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The answer to one frame the app wrote, or null for none. */
    abstract byte[] answer(byte[] frame);

    /** One advertisement: every LE scan running on the phone's adapter sees this device. */
    public void advertise() {
        byte[] n = name.getBytes();
        byte[] record = new byte[5 + n.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, record);
        }
    }

    public boolean isLinked() {
        return gatt != null;
    }

    /** The link is lost on the device side; the app is told it disconnected. */
    public void dropLink() {
        BluetoothGatt g = gatt;
        gatt = null;
        notifying = false;
        if (g != null) shadowOf(g).notifyDisconnection(address);
    }

    /** Notifies a frame to the app; false when there is no link or notifications are off. */
    public boolean send(byte[] frame) {
        if (gatt == null || !notifying) return false;
        tx.setValue(frame);
        app.onCharacteristicChanged(gatt, tx, frame);
        return true;
    }

    /** Sum of the first n bytes, low 8 bits. */
    static byte sum(byte[] f, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) s += f[i];
        return (byte) s;
    }

    private void accept(final BluetoothGatt g) {
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(rxId,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic t = new BluetoothGattCharacteristic(txId,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        t.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(t);
        final ShadowBluetoothGatt sg = shadowOf(g);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(t);
        final BluetoothGattCallback appCallback = sg.getGattCallback();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gt, int status, int state) {
                if (state == BluetoothProfile.STATE_DISCONNECTED && gt == gatt) {
                    gatt = null;
                    notifying = false;
                }
                appCallback.onConnectionStateChange(gt, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gt, int status) {
                appCallback.onServicesDiscovered(gt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gt, BluetoothGattDescriptor d, int status) {
                if (gt == gatt && d.getUuid().equals(CCCD)) {
                    notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                appCallback.onDescriptorWrite(gt, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gt, BluetoothGattCharacteristic c, int status) {
                byte[] frame = c.getValue() == null ? null : c.getValue().clone();
                appCallback.onCharacteristicWrite(gt, c, status);
                if (gt == gatt && frame != null && c.getUuid().equals(rxId)) {
                    byte[] reply = answer(frame);
                    if (reply != null) send(reply);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                gatt = g;
                app = appCallback;
                tx = t;
                notifying = false;
                sg.notifyConnection(address);
            }
        });
    }
}
