/*
 * Describes the rhythm machine kind of Device: type code 5, name prefix "van-relax" and no banner
 * images, plus a factory for a placeholder instance.
 */
package com.quadavan.vanrun.entity.device;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;

public class RhythmMachineDevice extends Device {
    @Override
    public int getDeviceType() {
        return 5;
    }

    @Override
    public String getPrefixName() {
        return "van-relax";
    }

    /**
     * Id 5 matches the type code, and the name is looked up from resources through the application
     * instance.
     */
    public static Device createDefaultDevice(){
        Device device = new RhythmMachineDevice();
        device.setDeviceId(5);
        device.setDeviceName(VANApplication.getInstance().getString(R.string.rhythm_machine));
        return device;
    }

    @Override
    public int[] getBannerResourceIdArr() {
        return new int[0];
    }
}
