package com.quadavan.vanrun.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion using the system display density.
 */
public class DensityUtils {

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 1 dp at density 1.5 gives 2 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
