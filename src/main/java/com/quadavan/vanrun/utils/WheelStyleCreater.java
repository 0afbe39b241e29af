/*
 * Returns a new wheel style on each call: white background, grey text, black selected text, a
 * light grey border, and text size 14 that grows to 16 when selected.
 */
package com.quadavan.vanrun.utils;

import android.graphics.Color;

import com.wx.wheelview.widget.WheelView;

/**
 * Builds the wheel style shared by the location pickers.
 */
public class WheelStyleCreater {

    public static WheelView.WheelViewStyle createCommonStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.GRAY;
        style.selectedTextColor = Color.BLACK;
        style.holoBorderColor = Color.LTGRAY;
        style.textSize = 14;
        style.selectedTextSize = 16;
        return style;
    }
}
