/*
 * Describes the bike kind of Device: type code 1, no name prefix and an empty banner list, plus a
 * factory for a placeholder bike with a localized name.
 */
package com.quadavan.vanrun.entity.device;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;

public class BikeDevice extends Device {
    @Override
    public int getDeviceType() {
        return 1;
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
     * Builds a fresh bike whose id equals its type code, 1, and whose name is read from string
     * resources, so the application instance must already exist.
     */
    public static Device createDefaultDevice(){
        Device device = new BikeDevice();
        device.setDeviceId(1);
        device.setDeviceName(VANApplication.getInstance().getString(R.string.bike));
        return device;
    }
}
