// Stand-in for com.zhy.autolayout.utils.AutoUtils (AutoLayout), written from this app's callers.
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Scales pixel sizes given for a 1080x1920 design to the current screen. */
public class AutoUtils {
    /**
     * Design size is fixed here; AutoLayout reads it from manifest meta-data.
     */
    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;

    public static int getPercentWidthSize(int val) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) (val * 1.0f / DESIGN_WIDTH * dm.widthPixels);
    }

    public static int getPercentHeightSize(int val) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) (val * 1.0f / DESIGN_HEIGHT * dm.heightPixels);
    }
}
