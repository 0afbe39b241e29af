/*
 * Snapshots a Bluetooth device's name, address, bond state and type, plus its raw scan record,
 * into a serializable object with no setters, so its fields are fixed after construction.
 */
package com.quadavan.vanrun.entity;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class BluetoothInfo implements Serializable {
	private static final long serialVersionUID = 5127420378909329945L;
	private String deviceName;
	private String deviceAddress;
	private int deviceBondState;
	private int deviceType;
	private byte[] scanRecord;

	public BluetoothInfo(BluetoothDevice device ,byte[] scanRecord) {
		// A null device leaves the four device fields at null or 0; the scan record is stored
		// either way.
		if(device != null){
			this.deviceName = device.getName();
			this.deviceAddress = device.getAddress();
			this.deviceBondState = device.getBondState();
			this.deviceType = device.getType();
		}
		this.scanRecord = scanRecord;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public int getDeviceBondState() {
		return deviceBondState;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public byte[] getScanRecord() {
		return scanRecord;
	}
}
