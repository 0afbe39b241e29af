/*
 * Keeps the signed-in user's profile and type in Android preferences and runs the account calls
 * (login, registration, profile fetch and edit, avatar upload, logout) against the web server
 * through a Retrofit NetApi. getInstance builds one shared object whose HTTP client carries a
 * token interceptor and a logging interceptor. Each network method reads the uid and token from
 * the stored record and enqueues an asynchronous call. It reports the outcome only by posting a
 * UserInfoEvent on the default EventBus. Successful login, registration and refresh save the user
 * through setCurrentUserInfo and setCurrentUserType. Every getter rereads both values from
 * preferences before answering, so the stored copy, not the fields, decides what callers see.
 */
package com.quadavan.vanrun.biz.impl;

import android.util.Log;

import com.quadavan.vanrun.BuildConfig;
import com.quadavan.vanrun.Constant;
import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.api.NetApi;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.entity.net.ResponseEntity;
import com.quadavan.vanrun.entity.net.ResponseUserInfo;
import com.quadavan.vanrun.entity.net.TokenInterceptor;
import com.quadavan.vanrun.event.UserInfoEvent;
import com.norrolor.utils.db.PreferenceUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserInfoBizImpl implements IUserInfoBiz {

    /**
     * These values are saved under "saved_user_type". Successful login, registration and refresh
     * all set VIP, and VISITOR is what a read returns when nothing has been saved.
     */
    public static final int USER_TYPE_VIP = 1;
    public static final int USER_TYPE_VISITOR = 0;

    /** Network API */
    NetApi netApi;
    /**
     * getInstance fills this once with the Retrofit proxy, and each network method calls it
     * without a null check, so an object made any other way needs setNetApi before any request.
     */
    public void setNetApi(NetApi netApi) {
        this.netApi = netApi;
    }

    private static UserInfoBizImpl mInstance;
    /**
     * Acts as a cache of the stored record and is overwritten from preferences on every getter
     * call, so a change lasts only if it goes through the write helpers.
     */
    private UserInfo mUserInfo;
    private int mUserType;

    /**
     * Creates the single instance and wires its network stack on the first call only; later calls
     * return the same object. OkHttp runs interceptors added with addInterceptor in the order they
     * were added, so the token interceptor handles each request before the logger sees it, and the
     * logger prints full bodies only in debug builds.
     */
    public static UserInfoBizImpl getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoBizImpl();

            /** Bind Network Interface */
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            //设置 Debug Log 模式
            loggingInterceptor.setLevel(BuildConfig.DEBUG
                    ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);
            //生成加入token的拦截器
            TokenInterceptor tokenInterceptor = new TokenInterceptor();
            //构建OkHttpClient时,将Interceptor加入
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(tokenInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .build();
            // Gson maps the JSON bodies onto the response entities, and Retrofit rejects a base
            // URL that does not end in a slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(Constant.UrlPath.WEB_SERVER_URL) // 设置Web服务器地址
                    .addConverterFactory(GsonConverterFactory.create()) // 设置网络请求解析数据器为Gson解析器
                    .build();
            mInstance.setNetApi(retrofit.create(NetApi.class));
        }
        return mInstance;
    }

    @Override
    public UserInfo setToken(String token){
        // Changes the token on the in-memory record without rereading preferences first, then
        // persists the whole record. When no record is loaded it does nothing and returns null.
        if(mUserInfo != null){
            mUserInfo.setToken(token);
            writeCurrentUserInfoToFile(mUserInfo);
        }
        return mUserInfo;
    }

    /** IBiz extends Methods */
    @Override
    public boolean isLogin() {
        // A user counts as logged in exactly when a record is stored under "saved_user_info"; the
        // saved type plays no part.
        readCurrentUserInfoFromFile();
        return mUserInfo != null;
    }

    @Override
    public String getUserId() {
        readCurrentUserInfoFromFile();
        if (mUserInfo != null) {
            return mUserInfo.getUid();
        } else {
            // Returns the empty string, not null, when no record is stored.
            return "";
        }
    }

    @Override
    public String getToken() {
        readCurrentUserInfoFromFile();
        if (mUserInfo != null) {
            return mUserInfo.getToken();
        } else {
            // Without a stored record, requests carry the fallback Constant.Values.TOKEN, so
            // login, preRegister and register send that value when they run before any user is
            // saved.
            return Constant.Values.TOKEN;
        }
    }

    @Override
    public UserInfo getCurrentUserInfo() {
        readCurrentUserInfoFromFile();
        return mUserInfo;
    }

    @Override
    public int getAge() {
        readCurrentUserInfoFromFile();
        int age = 0;
        // isLogin rereads preferences a second time, and it also guarantees mUserInfo is non-null
        // before getBirthday is called.
        if(isLogin()) {
            long birthday = mUserInfo.getBirthday();
            // Counts whole 365-day years from the absolute gap between now and the birthday in
            // milliseconds, truncated by integer division. For example, a gap of 31,536,000,000 ms
            // (1000·60·60·24·365) gives 1, and one millisecond less gives 0. Leap days are
            // ignored, and Math.abs makes a future birthday count like a past one.
            age = (int) (Math.abs(System.currentTimeMillis() - birthday) / 1000 / 60 / 60 / 24 / 365);
        }
        return age;
    }

    @Override
    public int getCurrentUserType() {
        readCurrentUserInfoFromFile();
        // Returns VISITOR when nothing has been saved. Logout leaves the saved type in place, so a
        // logged-out user can still read as VIP here.
        return mUserType;
    }

    @Override
    public void refreshUserInfo() {
        // Fetches the profile for the stored uid and token. On Android, Retrofit runs these
        // callbacks on the main thread. A null body, which Retrofit gives for non-2xx responses,
        // maps to NET_EMPTY_MESSAGE.
        netApi.getUserInfo(getUserId(), getToken()).enqueue(new Callback<ResponseUserInfo>() {
            @Override
            public void onResponse(Call<ResponseUserInfo> call, Response<ResponseUserInfo> response) {
                ResponseUserInfo result = response.body();
                if (result == null) {
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_GET_USER_INFO_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    return;
                }
                if(result.getCode() != Constant.Values.RESPONSE_SUCCESS){
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_GET_USER_INFO_FAILED, result.getText()));
                    return;
                }

                UserInfo userInfo = result.getData();

                // The fetched object replaces the stored one whole, so the uid and token are first
                // copied onto it from the stored record. getUserId and getToken reread preferences
                // here, at callback time.
                userInfo.setUid(getUserId());
                userInfo.setToken(getToken());
                setCurrentUserType(USER_TYPE_VIP);
                setCurrentUserInfo(userInfo);
                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_GET_USER_INFO_SUCCESS, result.getText()));
            }

            @Override
            public void onFailure(Call<ResponseUserInfo> call, Throwable t) {}
        });
    }

    @Override
    public void modifyUserInfo(UserInfo userInfo) {

        // The edited object is sent as given with the current token. Nothing is stored locally
        // until the follow-up refresh brings back the server's copy.
        netApi.modifyUserInfo(userInfo, getToken()).enqueue(new Callback<ResponseUserInfo>() {
            @Override
            public void onResponse(Call<ResponseUserInfo> call, Response<ResponseUserInfo> response) {

                ResponseUserInfo result = response.body();
                if (result == null) {
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_MODIFY_USER_INFO_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    return;
                }

                if(result.getCode() != Constant.Values.RESPONSE_SUCCESS){
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_MODIFY_USER_INFO_FAILED, result.getText()));
                    return;
                }

                // The success event is posted right away, before this refresh returns. Listeners
                // get the user info result later, when the refreshed data is stored.
                refreshUserInfo();
                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_MODIFY_USER_INFO_SUCCESS, result.getText()));
            }

            @Override
            public void onFailure(Call<ResponseUserInfo> call, Throwable t) {}
        });
    }

    @Override
    public void modifyUserHeadImage(File file) {

        Log.e("ff", file.getAbsolutePath());
        // Only a path that does not exist stops the upload. The file goes in the multipart
        // "upload" part under its own name, and the uid goes in a separate part with no media
        // type.
        if (file != null && !file.exists()) {
            return;
        }

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        Log.e("filename", file.getName());

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody uid = RequestBody.create(null, getUserId());

        netApi.modifyUserHeadImage(body, uid, getToken()).enqueue(new Callback<ResponseEntity>() {
            @Override
            public void onResponse(Call<ResponseEntity> call, Response<ResponseEntity> response) {

                ResponseEntity result = response.body();
                if (result == null) {
                    // Avatar results reuse the MODIFY_USER_INFO actions, so listeners get the same
                    // events as for a profile edit.
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_MODIFY_USER_INFO_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    return;
                }

                if(result.getCode() != Constant.Values.RESPONSE_SUCCESS){
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_MODIFY_USER_INFO_FAILED, result.getText()));
                    return;
                }

                // Same ordering as modifyUserInfo: the success event comes before the refreshed
                // data arrives.
                refreshUserInfo();
                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_MODIFY_USER_INFO_SUCCESS, result.getText()));
            }

            @Override
            public void onFailure(Call<ResponseEntity> call, Throwable t) {

            }
        });
    }

    @Override
    public void register(final UserInfo userInfo) {

        // The head image is optional. When no file exists at that path, body stays null, and
        // Retrofit leaves a null part out of the request.
        File file = new File(userInfo.getHeadImg());

        // create RequestBody instance from file
        MultipartBody.Part body = null;
        if (file != null && file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            // MultipartBody.Part is used to send also the actual file name
            body = MultipartBody.Part.createFormData("upload", file.getName(), requestFile);
        }

        // add another part within the multipart request
        RequestBody email = RequestBody.create(null, userInfo.getEmail());
        RequestBody password = RequestBody.create(null, userInfo.getPassword());
        RequestBody nickname = RequestBody.create(null, userInfo.getNickName());
        RequestBody sex = RequestBody.create(null, userInfo.getGender());
        RequestBody weight = RequestBody.create(null, userInfo.getWeight());
        // Height and birthday become text through string concatenation, so a height of 175 is sent
        // as "175" and the birthday as its raw long value.
        RequestBody height = RequestBody.create(null, "" + userInfo.getHeight());
        RequestBody birthday = RequestBody.create(null, "" + userInfo.getBirthday());
        RequestBody region = RequestBody.create(null, userInfo.getRegion());

        netApi.register(body, email, password, nickname, sex, height, weight, birthday, region, getToken()).enqueue(new Callback<ResponseUserInfo>() {
            @Override
            public void onResponse(Call<ResponseUserInfo> call, Response<ResponseUserInfo> response) {
                ResponseUserInfo result = response.body();
                if (result == null) {
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_REGISTER_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    return;
                }
                if(result.getCode() != Constant.Values.RESPONSE_SUCCESS){
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_REGISTER_FAILED, result.getText()));
                    return;
                }

                // The locally built object becomes the stored record, carrying the server's uid
                // and token. It must be saved before refreshUserInfo, because that call reads the
                // uid and token from preferences both to build its request and to stamp the
                // fetched profile.
                userInfo.setUid(result.getData().getUid());
                userInfo.setToken(result.getData().getToken());
                setCurrentUserType(USER_TYPE_VIP);
                setCurrentUserInfo(userInfo);
                refreshUserInfo();

                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_REGISTER_SUCCESS, result.getText()));
            }

            @Override
            public void onFailure(Call<ResponseUserInfo> call, Throwable t) {}
        });
    }

    @Override
    public void preRegister(String email) {
        // Sends only the email and the current token. Nothing is stored, and outcomes arrive only
        // as PRE_REGISTER events.
        netApi.preRegister(email, getToken()).enqueue(new Callback<ResponseEntity>() {
            @Override
            public void onResponse(Call<ResponseEntity> call, Response<ResponseEntity> response) {
                ResponseEntity result = response.body();
                if (result == null) {
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_PRE_REGISTER_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    return;
                }
                if(result.getCode() != Constant.Values.RESPONSE_SUCCESS){
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_PRE_REGISTER_FAILED, result.getText()));
                    return;
                }

                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_PRE_REGISTER_SUCCESS, result.getText()));
            }

            @Override
            public void onFailure(Call<ResponseEntity> call, Throwable t) {

            }
        });
    }

    @Override
    public void login(String account, String password) {
        // The login body carries only the email and password; every other field stays at the
        // UserInfo defaults.
        UserInfo userInfo = new UserInfo();
        userInfo.setEmail(account);
        userInfo.setPassword(password);

        netApi.login(userInfo, getToken()).enqueue(new Callback<ResponseUserInfo>() {
            @Override
            public void onResponse(Call<ResponseUserInfo> call, Response<ResponseUserInfo> response) {

                ResponseUserInfo result = response.body();
                if (result == null) {
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_LOGIN_FAILED, Constant.Values.NET_EMPTY_MESSAGE));
                    return;
                }

                if(result.getCode() != Constant.Values.RESPONSE_SUCCESS){
                    // Any non-success code is reported with the localized
                    // username_or_password_error text, whatever message the server sent.
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_LOGIN_FAILED, VANApplication.getInstance().getString(R.string.username_or_password_error)));
                    return;
                }
                Log.d("tovald", "code == 0" + result.getText());
                setCurrentUserType(USER_TYPE_VIP);
                // Unlike refresh, this stores the response data as returned, so its uid and token
                // are the ones later calls will use.
                setCurrentUserInfo(result.getData());
                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_LOGIN_SUCCESS, VANApplication.getInstance().getString(R.string.login_success)));

            }

            @Override
            public void onFailure(Call<ResponseUserInfo> call, Throwable t) {}
        });
    }

    @Override
    public void logout() {
        netApi.logout(getUserId(), getToken()).enqueue(new Callback<ResponseUserInfo>() {
            @Override
            public void onResponse(Call<ResponseUserInfo> call, Response<ResponseUserInfo> response) {

                ResponseUserInfo result = response.body();
                // A null body and an error code share one branch, and the message falls back to
                // NET_EMPTY_MESSAGE only when there is no body. Local data is kept on failure.
                if (result == null || result.getCode() != Constant.Values.RESPONSE_SUCCESS) {
                    EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_LOGOUT_FAILED,
                            result == null ? Constant.Values.NET_EMPTY_MESSAGE : result.getText()));
                    return;
                }
                // Only the info key is removed, so isLogin turns false while getCurrentUserType
                // still returns the last saved type.
                removeCurrentUserInfo();
                EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.ACTION_LOGOUT_SUCCESS, result.getText()));
            }

            @Override
            public void onFailure(Call<ResponseUserInfo> call, Throwable t) {}
        });
    }

    @Override
    public void clearLocalUserInfo() {
        // Drops the stored record locally without telling the server. It has the same effect on
        // isLogin and the saved type as a successful logout.
        removeCurrentUserInfo();
    }

    @Override
    public UserInfo setCurrentUserInfo(UserInfo userInfo) {
        // Setting memory and preferences together means the next getter, which replaces mUserInfo
        // from preferences, sees this same user.
        mUserInfo = userInfo;
        writeCurrentUserInfoToFile(mUserInfo);
        return userInfo;
    }

    @Override
    public int setCurrentUserType(int userType) {
        mUserType = userType;
        writeCurrentUserTypeToFile(userType);
        return mUserType;
    }

    /** Update User Basic Information */
    private UserInfo updateUserInfo(UserInfo userInfo) {
        // Merges email, gender, birthday, height, nickname, region and weight onto the stored
        // record. When no record is stored, it adopts userInfo itself. Uid, token, password and
        // head image are not copied, and nothing is written back, so the merge lasts only until
        // the next getter rereads preferences.
        readCurrentUserInfoFromFile();

        if (mUserInfo == null) {
            mUserInfo = userInfo;
        }
        mUserInfo.setEmail(userInfo.getEmail());
        mUserInfo.setGender(userInfo.getGender());
        mUserInfo.setBirthday(userInfo.getBirthday());
        mUserInfo.setHeight(userInfo.getHeight());
        mUserInfo.setNickName(userInfo.getNickName());
        mUserInfo.setRegion(userInfo.getRegion());
        mUserInfo.setWeight(userInfo.getWeight());

        return mUserInfo;
    }


    /**
     * Current User Information Handler Methods
     */
    private void readCurrentUserInfoFromFile() {
        // Every public getter calls this first, so the preferences are the source of truth and
        // mUserInfo and mUserType are overwritten on each read. A missing type key reads as
        // USER_TYPE_VISITOR.
        mUserInfo = (UserInfo) PreferenceUtils.getPrefObject(VANApplication.getInstance(),
                "saved_user_info", null);

        mUserType = PreferenceUtils.getPrefInt(VANApplication.getInstance(),
                "saved_user_type",
                USER_TYPE_VISITOR);
    }

    /**
     * Saves the whole object through PreferenceUtils under the key that
     * readCurrentUserInfoFromFile and isLogin read. setToken and setCurrentUserInfo are its only
     * callers.
     */
    private void writeCurrentUserInfoToFile(UserInfo userInfo) {
        PreferenceUtils.setPrefObject(VANApplication.getInstance(),
                "saved_user_info", userInfo);
    }

    private void writeCurrentUserTypeToFile(int userType) {
        PreferenceUtils.setPrefInt(VANApplication.getInstance(),
                "saved_user_type", userType);
    }

    /**
     * Called from logout's success path and from clearLocalUserInfo. It leaves "saved_user_type"
     * untouched.
     */
    private void removeCurrentUserInfo() {
        PreferenceUtils.removeKey(VANApplication.getInstance(),
                "saved_user_info");
    }
}
