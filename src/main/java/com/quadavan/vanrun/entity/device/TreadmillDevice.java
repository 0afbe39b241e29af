/*
 * Describes the treadmill kind of Device: type code 3, name prefix "v-run" and no banner images,
 * plus a factory for a placeholder instance.
 */
package com.quadavan.vanrun.entity.device;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;

public class TreadmillDevice extends Device{

    @Override
    public int getDeviceType() {
        return 3;
    }

    @Override
    public String getPrefixName() {
        return "v-run";
    }

    @Override
    public int[] getBannerResourceIdArr() {
        return new int[0];
    }

    //获取一个默认的临时设备
    public static Device createDefaultDevice(){
        // Id 3 mirrors getDeviceType, and the name comes from the treadmill string resource
        // through the application singleton.
        Device device = new TreadmillDevice();
        device.setDeviceId(3);
        device.setDeviceName(VANApplication.getInstance().getString(R.string.treadmill));
        return device;
    }
}
