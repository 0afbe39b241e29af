/*
 * Declares one method that returns the list of available devices.
 */
package com.quadavan.vanrun.biz;

import com.quadavan.vanrun.entity.device.Device;

import java.util.List;

public interface IDeviceBiz {
    List<Device> getAvailableDeviceList();
}
