/*
 * Declares user account operations: token access, pre-registration, registration, login, logout,
 * and profile or avatar changes. It also exposes the current user record, its id, type and age, a
 * refresh call and a way to clear the local record.
 */
package com.quadavan.vanrun.biz;

import com.quadavan.vanrun.entity.UserInfo;

import java.io.File;

public interface IUserInfoBiz {

    String getToken();

    UserInfo setToken(String token);

    void preRegister(String email);

    void register(UserInfo bean);

    void login(String account, String psw);

    void modifyUserInfo(UserInfo bean);

    void modifyUserHeadImage(File file);

    void logout();

    boolean isLogin();

    int getCurrentUserType();

    int setCurrentUserType(int type);

    UserInfo setCurrentUserInfo(UserInfo bean);

    UserInfo getCurrentUserInfo();

    void refreshUserInfo();

    String getUserId();

    void clearLocalUserInfo();

    int getAge();

}
