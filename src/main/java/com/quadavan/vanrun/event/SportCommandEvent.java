/*
 * Reports a workout command result as one code from 0 to 3: start, pause or stop succeeded, or a
 * keep command is to be removed.
 */
package com.quadavan.vanrun.event;

public class SportCommandEvent {
    public static final int ACTION_REMOVE_KEEP_COMMAND = 0;//移除保持命令

    public static final int action_start_succeed = 1;//开始成功

    public static final int action_pause_succeed = 2;//暂停成功

    public static final int action_stop_succeed = 3;//停止成功

    public int action;//操作编号

    public SportCommandEvent(int action) {
        this.action = action;
    }
}
