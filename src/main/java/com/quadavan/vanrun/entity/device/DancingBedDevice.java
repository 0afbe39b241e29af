/*
 * Describes the dancing bed kind of Device: type code 4, no name prefix and no banner images, plus
 * a factory for a placeholder instance.
 */
package com.quadavan.vanrun.entity.device;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;

public class DancingBedDevice extends Device {
    @Override
    public int getDeviceType() {
        return 4;
    }

    @Override
    public String getPrefixName() {
        return null;
    }

    @Override
    public int[] getBannerResourceIdArr() {
        return new int[0];
    }

    /**
     * The default device reuses type code 4 as its id and reads its label from string resources
     * through the application singleton.
     */
    public static Device createDefaultDevice(){
        Device device = new DancingBedDevice();
        device.setDeviceId(4);
        device.setDeviceName(VANApplication.getInstance().getString(R.string.dancing_bed));
        return device;
    }
}
