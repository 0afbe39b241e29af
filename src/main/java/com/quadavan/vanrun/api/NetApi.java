/*
 * Describes the server's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Every method passes the session token as a "token" header, and each query, path, part
 * and body parameter maps to one request field. The user endpoints cover pre-registration,
 * multipart registration with a file, login, logout, reading and updating the profile, and
 * uploading an avatar. The sport endpoints cover paged reads and uploads. Paths start with a
 * slash, so they resolve from the host root of the base URL and do not append to any path the base
 * URL carries.
 */
package com.quadavan.vanrun.api;

import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.entity.net.ResponseEntity;
import com.quadavan.vanrun.entity.net.ResponseSportData;
import com.quadavan.vanrun.entity.net.ResponseSportDataCount;
import com.quadavan.vanrun.entity.net.ResponseUserInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetApi {

    //用户预注册
    @GET("/v1/user/pre-register")
    Call<ResponseEntity> preRegister(@Query("email") String email,
                                     @Header("token") String token);

    //用户注册
    @Multipart
    @POST("/v1/user/register")
    Call<ResponseUserInfo> register(@Part MultipartBody.Part file,
                                @Part("email") RequestBody email,
                                @Part("password") RequestBody password,
                                @Part("nickName") RequestBody nickName,
                                @Part("gender") RequestBody gender,
                                @Part("height") RequestBody height,
                                @Part("weight") RequestBody weight,
                                @Part("birthday") RequestBody birthday,
                                @Part("region") RequestBody region,
                                @Header("token") String token);

    //用户登录
    @POST("/v1/user/login")
    Call<ResponseUserInfo> login(@Body UserInfo bean,
                                 @Header("token") String token);

    //用户登出
    @POST("/v1/user/logout")
    Call<ResponseUserInfo> logout( @Query("uid") String uid,
                                   @Header("token") String token);


    /**
     * Reads the profile for a user id; the same path with POST below is the update.
     */
    @GET("/v1/user/info")
    Call<ResponseUserInfo> getUserInfo(@Query("uid") String uid,
                                       @Header("token") String token);

    /**
     * The UserInfo body is serialized by the converter factory of the Retrofit instance that
     * created this interface.
     */
    @POST("/v1/user/info")
    Call<ResponseUserInfo> modifyUserInfo(@Body UserInfo bean,
                                      @Header("token") String token);

    @Multipart
    @POST("/v1/user/info/avatar")
    Call<ResponseEntity> modifyUserHeadImage(@Part MultipartBody.Part file,
                                       @Part("uid") RequestBody uid,
                                       @Header("token") String token);


    @GET("/v1/sport-data/day")
    Call<ResponseSportData> getSportDataByDate(@Query("uid") String uid,
                                               @Query("stime") String stime,
                                               @Query("pageNo") int pageNo,
                                               @Query("etype") int etype,
                                               @Header("token") String token);

    /**
     * The method segment is URL-encoded into the path; SportDataBizImpl passes "each-day",
     * "each-week" or "each-month" here.
     */
    @GET("/v1/sport-data/{method}")
    Call<ResponseSportDataCount> getSportDataCount(@Path("method") String method,
                                                    @Query("uid") String uid,
                                                    @Query("pageNo") int pageNo,
                                                    @Query("etype") int etype,
                                                    @Query("timezone") String timeZone,
                                                    @Header("token") String token);

    @POST("/v1/sport-data")
    Call<ResponseEntity> uploadSportData(@Body SportData bean,
                                         @Header("token") String token);

}
