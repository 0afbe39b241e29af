/*
 * Declares sport data operations for a device: a paged record query from a start time, paged
 * totals per day, week or month, and uploading one session against an optional target.
 */
package com.quadavan.vanrun.biz;

import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportTarget;
import com.quadavan.vanrun.entity.device.Device;

public interface ISportDataBiz {


    void querySportDataByDate(Device device, String stime, int pageNo);

    void querySportDataCountByDate(Device device, int pageNo);

    void querySportDataCountByWeek(Device device, int pageNo);

    void querySportDataCountByMonth(Device device, int pageNo);

    void uploadSportData(Device device, SportData data, SportTarget target);
}
