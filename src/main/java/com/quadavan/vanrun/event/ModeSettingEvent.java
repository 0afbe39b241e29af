/*
 * Carries a chosen workout mode, one of the ACTION_MODE_ codes 0 to 4, together with a target
 * value whose meaning depends on that mode.
 */
package com.quadavan.vanrun.event;

public class ModeSettingEvent {
    public static final int ACTION_MODE_WALK = 0; // 步行模式

    public static final int ACTION_MODE_TIME = 1; // 时间模式

    public static final int ACTION_MODE_STEP = 2; // 步数模式

    public static final int ACTION_MODE_DISTANCE = 3; // 距离模式

    public static final int ACTION_MODE_CALORY = 4; // 卡路里模式

    public int action;// 操作编号

    public int mode;

    public int value;

    public ModeSettingEvent(int mode, int value) {
        this.mode = mode;
        this.value = value;
    }
}
