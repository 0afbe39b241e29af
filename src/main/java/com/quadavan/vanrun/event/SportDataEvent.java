/*
 * Result of querying sport records by date or uploading them, using codes 1 to 4 as success and
 * failure pairs.
 */
package com.quadavan.vanrun.event;

import com.quadavan.vanrun.entity.SportData;

import java.util.List;

public class SportDataEvent {
    public static final int ACTION_QUERY_BY_DATE_SUCCESS = 1;//按日期查询成功

    public static final int ACTION_QUERY_BY_DATE_FAILED = 2;//按日期查询失败

    public static final int ACTION_UPLOAD_SPORT_DATA_SUCCESS = 3;//上传运动数据成功

    public static final int ACTION_UPLOAD_SPORT_DATA_FAILED = 4;//上传运动数据失败

    public int action;//操作编号

    public String message;//描述

    /**
     * Null unless the three-argument constructor is used.
     */
    public List<SportData> sportDataList;

    public SportDataEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }

    public SportDataEvent(int action, String message, List<SportData> sportDataList) {
        this.action = action;
        this.message = message;
        this.sportDataList = sportDataList;
    }
}
