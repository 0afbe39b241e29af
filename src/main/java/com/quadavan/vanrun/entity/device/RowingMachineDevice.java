/*
 * Describes the rowing machine kind of Device: type code 2, name prefix "EW-ST" and no banner
 * images, plus a factory for a placeholder instance.
 */
package com.quadavan.vanrun.entity.device;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;

public class RowingMachineDevice extends Device {
    @Override
    public int getDeviceType() {
        return 2;
    }

    @Override
    public String getPrefixName() {
        return "EW-ST";
    }

    /**
     * Id 2 matches the type code, and the name is looked up from resources through the application
     * instance.
     */
    public static Device createDefaultDevice(){
        Device device = new RowingMachineDevice();
        device.setDeviceId(2);
        device.setDeviceName(VANApplication.getInstance().getString(R.string.rowing_machine));
        return device;
    }

    @Override
    public int[] getBannerResourceIdArr() {
        return new int[0];
    }
}
