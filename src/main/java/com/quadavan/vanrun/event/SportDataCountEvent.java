/*
 * Result of a sport totals query by day, week or month. The even codes 0, 2 and 4 mean success,
 * and the odd codes 1, 3 and 5 mean failure of the same query.
 */
package com.quadavan.vanrun.event;

import com.quadavan.vanrun.entity.SportDataCount;

import java.util.List;

public class SportDataCountEvent {
    public static final int ACTION_QUERY_BY_DAY_SUCCESS = 0;//按天查询成功

    public static final int ACTION_QUERY_BY_DAY_FAILED = 1;//按天查询失败

    public static final int ACTION_QUERY_BY_MONTH_SUCCESS = 2;//按月查询成功

    public static final int ACTION_QUERY_BY_MONTH_FAILED = 3;//按月查询失败

    public static final int ACTION_QUERY_BY_WEEK_SUCCESS = 4;//按周查询成功

    public static final int ACTION_QUERY_BY_WEEK_FAILED = 5;//按周查询失败

    public int action;//操作编号

    public String message;//描述

    /**
     * Null when the two-argument constructor is used; only the three-argument constructor fills
     * it.
     */
    public List<SportDataCount> sportDataCountList;

    public SportDataCountEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }

    public SportDataCountEvent(int action, String message, List<SportDataCount> sportDataCountList) {
        this.sportDataCountList = sportDataCountList;
        this.action = action;
        this.message = message;
    }
}
