/*
 * Builds the list of selectable devices from the default instance of each of the five device
 * classes.
 */
package com.quadavan.vanrun.biz.impl;

import com.quadavan.vanrun.biz.IDeviceBiz;
import com.quadavan.vanrun.entity.device.BikeDevice;
import com.quadavan.vanrun.entity.device.DancingBedDevice;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.entity.device.RhythmMachineDevice;
import com.quadavan.vanrun.entity.device.RowingMachineDevice;
import com.quadavan.vanrun.entity.device.TreadmillDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceBizImpl implements IDeviceBiz {
    @Override
    public List<Device> getAvailableDeviceList() {
        // A new list is built on every call, so callers may change it without affecting later
        // calls. The entries always come in the same order: treadmill, bike, dancing bed, rowing
        // machine, rhythm machine.
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(TreadmillDevice.createDefaultDevice());
        deviceList.add(BikeDevice.createDefaultDevice());
        deviceList.add(DancingBedDevice.createDefaultDevice());
        deviceList.add(RowingMachineDevice.createDefaultDevice());
        deviceList.add(RhythmMachineDevice.createDefaultDevice());

        return deviceList;
    }
}
