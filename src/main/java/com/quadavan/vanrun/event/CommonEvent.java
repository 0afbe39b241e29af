/*
 * Carries a single action code for generic UI commands, such as finishing the current screen.
 */
package com.quadavan.vanrun.event;

public class CommonEvent {
    public static final int ACTION_FINISH_SELF = 1;//结束掉界面

    public int action;//操作编号

    public CommonEvent(int action) {
        this.action = action;
    }
}
