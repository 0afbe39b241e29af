/*
 * Base for every equipment kind. Subclasses supply a type code, a name prefix and banner resource
 * ids, while this class stores the shared id, picture, name and Bluetooth link. Because it is
 * Serializable, a whole device can be passed between components, and a non-null BluetoothInfo must
 * then be serializable too.
 */
package com.quadavan.vanrun.entity.device;

import com.quadavan.vanrun.entity.BluetoothInfo;

import java.io.Serializable;

public abstract class Device implements Serializable{
    /**
     * A fixed version id keeps earlier serialized devices readable after compatible class changes.
     */
    private static final long serialVersionUID = -9056713550578645344L;

    private int deviceId;               //设备ID
    private int devicePicResourceId;    //对应设备的展示图资源ID
    private String deviceName;          //设备名称

    /**
     * Null until setBluetoothInfo is called, and the default factories never set it.
     */
    private BluetoothInfo bluetoothInfo;//设备对应的蓝牙信息

    public Device() {
    }

    /**
     * The subclasses return distinct codes: 1 bike, 2 rowing machine, 3 treadmill, 4 dancing bed,
     * 5 rhythm machine.
     */
    public abstract int getDeviceType();

    /**
     * May return null when a kind has no prefix, as the bike and dancing bed do.
     */
    public abstract String getPrefixName();

    public abstract int[] getBannerResourceIdArr();

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDevicePicResourceId() {
        return devicePicResourceId;
    }

    public void setDevicePicResourceId(int devicePicResourceId) {
        this.devicePicResourceId = devicePicResourceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public BluetoothInfo getBluetoothInfo() {
        return bluetoothInfo;
    }

    public void setBluetoothInfo(BluetoothInfo bluetoothInfo) {
        this.bluetoothInfo = bluetoothInfo;
    }
}
