/*
 * Queries and uploads sport records through NetApi and reports every outcome as a SportDataEvent
 * or SportDataCountEvent on EventBus; no method returns a result. One lazily built instance owns a
 * Retrofit client with logging and token interceptors. The user id and token are read from
 * UserInfoBizImpl at the moment of each call. Every query turns the device into its type (0 when
 * the device is null) and sorts the reply the same way: no body, a non-success code, or success
 * with data. An upload first rewrites the SportData fields into the units and remaining-to-target
 * values it sends, then posts the record.
 */
package com.quadavan.vanrun.biz.impl;

import com.quadavan.vanrun.Constant;
import com.quadavan.vanrun.api.NetApi;
import com.quadavan.vanrun.biz.ISportDataBiz;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportTarget;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.entity.device.RowingMachineDevice;
import com.quadavan.vanrun.entity.net.ResponseEntity;
import com.quadavan.vanrun.entity.net.ResponseSportData;
import com.quadavan.vanrun.entity.net.ResponseSportDataCount;
import com.quadavan.vanrun.entity.net.TokenInterceptor;
import com.quadavan.vanrun.event.SportDataCountEvent;
import com.quadavan.vanrun.event.SportDataEvent;
import com.norrolor.utils.common.TimeZoneUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SportDataBizImpl implements ISportDataBiz {

    /**
     * Read on every request, so the id and token belong to whoever is logged in when the call is
     * made, not when the instance was built.
     */
    IUserInfoBiz userInfoBiz = UserInfoBizImpl.getInstance();

    /**
     * Stays null until getInstance sets it; the private constructor leaves it empty, so the
     * instance is usable only through getInstance.
     */
    NetApi netApi;
    /**
     * Replaces the Retrofit-built implementation; every later query and upload goes through the
     * replacement.
     */
    public void setNetApi(NetApi netApi) { this.netApi = netApi; }

    public static SportDataBizImpl mInstance = null;
    private SportDataBizImpl() { }

    /**
     * Builds the client only on the first call; later calls return the same instance and reuse its
     * client and NetApi.
     */
    public static SportDataBizImpl getInstance() {
        if (mInstance == null) {
            mInstance = new SportDataBizImpl();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, without headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Application interceptors run in the order they are added, so logging sees each
            // request before TokenInterceptor does.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new TokenInterceptor())
                    .build();

            // Retrofit requires the base URL to end with a slash, or build() throws.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(Constant.UrlPath.WEB_SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            mInstance.setNetApi(retrofit.create(NetApi.class));
        }
        return mInstance;
    }

    /**
     * Posts ACTION_QUERY_BY_MONTH_SUCCESS, or ACTION_QUERY_BY_MONTH_FAILED on an empty or error
     * reply or a network failure.
     */
    @Override
    public void querySportDataCountByMonth(Device device, int pageNo) {

        // A null device queries with type 0 instead of failing.
        int etype = device != null? device.getDeviceType():0;
        // "each-month" fills the {method} path segment, and the current time zone is sent so the
        // server can group records by month.
        netApi.getSportDataCount("each-month",userInfoBiz.getUserId(), pageNo,
                etype, TimeZoneUtil.getCurrentTimeZone(), userInfoBiz.getToken())
                .enqueue(new Callback<ResponseSportDataCount>() {
                    @Override
                    public void onResponse(Call<ResponseSportDataCount> call, Response<ResponseSportDataCount> response) {

                        ResponseSportDataCount bean = response.body();
                        // Retrofit returns a null body both for an empty reply and for any non-2xx
                        // HTTP status, so both cases fall into this branch.
                        if(bean == null) {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_MONTH_FAILED,
                                    Constant.Values.NET_EMPTY_MESSAGE));
                        }else if(bean.getCode() != Constant.Values.RESPONSE_SUCCESS) {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_MONTH_FAILED,
                                    bean.getText()));
                        }else {
                            // Only the success branch attaches data; both failure paths carry only
                            // a message.
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_MONTH_SUCCESS,
                                    bean.getText(), bean.getData()));
                        }

                    }
                    @Override
                    public void onFailure(Call<ResponseSportDataCount> call, Throwable t) {
                        // Network or conversion errors post the generic empty-net message, not the
                        // text of t.
                        EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_MONTH_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    }
                });
    }

    /**
     * Same flow as the monthly query, using "each-week" and the WEEK actions.
     */
    @Override
    public void querySportDataCountByWeek(Device device, int pageNo) {

        int etype = device != null? device.getDeviceType():0;
        netApi.getSportDataCount("each-week", userInfoBiz.getUserId(), pageNo,
                etype, TimeZoneUtil.getCurrentTimeZone(), userInfoBiz.getToken() )
                .enqueue(new Callback<ResponseSportDataCount>() {
                    @Override
                    public void onResponse(Call<ResponseSportDataCount> call, Response<ResponseSportDataCount> response) {

                        ResponseSportDataCount bean = response.body();
                        if(bean == null) {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_WEEK_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                        }else if(bean.getCode() != Constant.Values.RESPONSE_SUCCESS) {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_WEEK_FAILED, bean.getText()));
                        }else {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_WEEK_SUCCESS, bean.getText(), bean.getData()));
                        }

                    }
                    @Override
                    public void onFailure(Call<ResponseSportDataCount> call, Throwable t) {
                        EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_WEEK_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    }
                });
    }

    /**
     * Same flow as the monthly query, using "each-day" and the DAY actions.
     */
    @Override
    public void querySportDataCountByDate(Device device, int pageNo) {

        int etype = device != null? device.getDeviceType():0;
        netApi.getSportDataCount("each-day",userInfoBiz.getUserId(), pageNo,
                etype, TimeZoneUtil.getCurrentTimeZone(), userInfoBiz.getToken() )
                .enqueue(new Callback<ResponseSportDataCount>() {
                    @Override
                    public void onResponse(Call<ResponseSportDataCount> call, Response<ResponseSportDataCount> response) {

                        ResponseSportDataCount bean = response.body();
                        if(bean == null) {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_DAY_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                        }else if(bean.getCode() != Constant.Values.RESPONSE_SUCCESS) {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_DAY_FAILED, bean.getText()));
                        }else {
                            EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_DAY_SUCCESS, bean.getText(), bean.getData()));
                        }

                    }
                    @Override
                    public void onFailure(Call<ResponseSportDataCount> call, Throwable t) {
                        EventBus.getDefault().post(new SportDataCountEvent(SportDataCountEvent.ACTION_QUERY_BY_DAY_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    }
                });

    }



    /**
     * ACTION_QUERY_BY_DATE_SUCCESS, or ACTION_QUERY_BY_DATE_FAILED on an empty or error reply or a
     * network failure.
     */
    @Override
    public void querySportDataByDate(Device device, String stime, int pageNo) {

        int etype = device != null? device.getDeviceType():0;
        // Passes stime unchanged and, unlike the count queries, sends no time zone.
        netApi.getSportDataByDate(userInfoBiz.getUserId(), stime, pageNo, etype, userInfoBiz.getToken() )
                .enqueue(new Callback<ResponseSportData>() {
                    @Override
                    public void onResponse(Call<ResponseSportData> call, Response<ResponseSportData> response) {

                        ResponseSportData bean = response.body();
                        if (bean == null) {
                            EventBus.getDefault().post(new SportDataEvent(
                                    SportDataEvent.ACTION_QUERY_BY_DATE_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                        }else if (bean.getCode() != Constant.Values.RESPONSE_SUCCESS) {
                            EventBus.getDefault().post(new SportDataEvent(
                                    SportDataEvent.ACTION_QUERY_BY_DATE_FAILED, bean.getText()));
                        }else {
                            EventBus.getDefault().post(new SportDataEvent(
                                    SportDataEvent.ACTION_QUERY_BY_DATE_SUCCESS, bean.getText(), bean.getData()));
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseSportData> call, Throwable t) {
                        EventBus.getDefault().post(new SportDataEvent(SportDataEvent.ACTION_QUERY_BY_DATE_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    }
                });
    }

    /**
     * Changes the caller's SportData in place, so pass a fresh object for each upload. The device
     * must be non-null because its type is read unconditionally before sending.
     */
    @Override
    public void uploadSportData(Device device, SportData sportData, SportTarget target) {

        // Scales distance by 1000: 2.5 becomes 2500.
        sportData.setDistance((int)(sportData.getDistance() * 1000));
        // Total seconds: 3 min 20 s gives 3*60+20 = 200.
        sportData.setSportTime(sportData.getTimeMinute() * 60 + sportData.getTimeSecond());
        // Speed starts as the measured pace and is overwritten below only when a pace target
        // exists.
        sportData.setSpeed(sportData.getPace());
        sportData.setCalory(sportData.getCalory());
        if (target != null) {
            // Only target fields above zero replace a measured value; a zero target field leaves
            // that value as measured.
            if (target.getPace() > 0) {
                sportData.setSpeed(target.getPace() - sportData.getPace());
            }
            if (target.getDistance() > 0) {
                // Uses the distance already scaled above: a target of 5 with 2.5 done gives 5*1000
                // - 2500 = 2500.
                sportData.setDistance(target.getDistance() * 1000 - (int)sportData.getDistance());
            }
            if (target.getCalories() > 0) {
                // Remaining calories: a target of 300 with 120 burnt gives 180.
                sportData.setCalory(target.getCalories() - sportData.getCalory()) ;
            }

            if (target.getTime() > 0) {
                // With no time recorded, the whole target is sent in seconds: a 10-minute target
                // gives 600.
                if (sportData.getTimeMinute() == 0 && sportData.getTimeSecond() == 0) {
                    sportData.setSportTime(target.getTime()*60);
                }else {
                    int rmd = target.getTime() - sportData.getTimeMinute();
                    int rsd = 60 - sportData.getTimeSecond();
                    // Borrows a minute when seconds are used: goal 10, done 3:20 gives rmd 7, rsd
                    // 40, so (7-1)*60+40 = 400 s; done 3:00 leaves no seconds, 7*60 = 420 s.
                    sportData.setSportTime((rmd - (rsd != 60?1:0)) * 60 + rsd % 60);
                }

            }

        }

        // Checked after the target adjustments, so a rowing machine always sends strokes as speed,
        // even when a pace target was set.
        if (device instanceof RowingMachineDevice) {
            sportData.setSpeed(sportData.getStrokes());
        }

        // The user id and device type are set last, just before sending, from the current login
        // and the given device.
        sportData.setUserId(userInfoBiz.getUserId());
        sportData.setEtype(device.getDeviceType());
        netApi.uploadSportData(sportData, userInfoBiz.getToken())
                .enqueue(new Callback<ResponseEntity>() {
                    @Override
                    public void onResponse(Call<ResponseEntity> call, Response<ResponseEntity> response) {
                        ResponseEntity bean = response.body();
                        if (bean == null) {
                            EventBus.getDefault().post(new SportDataEvent(SportDataEvent.ACTION_UPLOAD_SPORT_DATA_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                        }else if (bean.getCode() != Constant.Values.RESPONSE_SUCCESS) {
                            EventBus.getDefault().post(new SportDataEvent(SportDataEvent.ACTION_UPLOAD_SPORT_DATA_FAILED, bean.getText()));

                            // An error code also triggers a refresh of the user's info after the
                            // failure event is posted.
                            userInfoBiz.refreshUserInfo();
                        }else {
                            EventBus.getDefault().post(new SportDataEvent(SportDataEvent.ACTION_UPLOAD_SPORT_DATA_SUCCESS, bean.getText()));
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseEntity> call, Throwable t) {
                        // Network failures carry a fixed Chinese "data upload failed" text, not
                        // the message of t.
                        EventBus.getDefault().post(new SportDataEvent(SportDataEvent.ACTION_UPLOAD_SPORT_DATA_FAILED, "数据上传失败"));
                    }
                });
    }

}
