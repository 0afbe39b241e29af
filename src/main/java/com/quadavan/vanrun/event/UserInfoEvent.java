/*
 * Result of account operations: register, pre-register, login, logout, and fetching or modifying
 * user info. Codes 1 to 12 come in pairs, where each odd code means success and the next even code
 * means failure.
 */
package com.quadavan.vanrun.event;

public class UserInfoEvent {

    public static final int ACTION_REGISTER_SUCCESS = 1;//注册成功

    public static final int ACTION_REGISTER_FAILED = 2;//注册失败

    public static final int ACTION_PRE_REGISTER_SUCCESS = 3;//预注册成功

    public static final int ACTION_PRE_REGISTER_FAILED = 4;//预注册失败

    public static final int ACTION_LOGIN_SUCCESS = 5;//登录成功

    public static final int ACTION_LOGIN_FAILED = 6;//登录失败

    public static final int ACTION_LOGOUT_SUCCESS = 7;//注销成功

    public static final int ACTION_LOGOUT_FAILED = 8;//注销失败

    public static final int ACTION_GET_USER_INFO_SUCCESS = 9;//获取用户信息成功 from 服务器

    public static final int ACTION_GET_USER_INFO_FAILED = 10;//获取用户信息失败 from 服务器

    public static final int ACTION_MODIFY_USER_INFO_SUCCESS = 11;//修改用户信息成功

    public static final int ACTION_MODIFY_USER_INFO_FAILED = 12;//修改用户信息失败

    /**
     * Compare with the constants above; for example, 5 is a successful login and 6 a failed one.
     */
    public int action;//操作编号

    public String message;//描述

    public UserInfoEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }
}
