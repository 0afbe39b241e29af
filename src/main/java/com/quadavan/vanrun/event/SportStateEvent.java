/*
 * Announces the machine's workout state as one code from 0 to 5, covering stop, running, pause and
 * three further states.
 */
package com.quadavan.vanrun.event;

public class SportStateEvent {

    public static final int SPORT_STOP = 0;

    public static final int SPORT_RUNNING = 1;

    public static final int SPORT_PAUSE = 2;

    public static final int SPORT_SYSCOUNT = 3;

    public static final int SPORT_NONE = 4;

    public static final int SPORT_IDLE = 5;

    public int action;//操作编号

    public SportStateEvent(int action) {
        this.action = action;
    }
}
