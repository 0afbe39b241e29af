package com.quadavan.vanrun;

/**
 * App-wide constants: server addresses and the values replies are checked against.
 */
public class Constant {

    /** Server addresses; the base comes from the vanrun.server.url setting. */
    public static class UrlPath {
        /** Retrofit base URL; it must end with "/". */
        public static final String WEB_SERVER_URL = System.getProperty("vanrun.server.url", "http://localhost:8080/");
        /** The avatar name (UserInfo.headImg) is appended to this. */
        public static final String USER_AVATAR_URL_PREFIX = WEB_SERVER_URL + "avatar/";
    }

    /**
     * RESPONSE_SUCCESS is compared with ResponseEntity.getCode(); any other code is a failed call.
     * TOKEN is sent only while no user is logged in.
     */
    public static class Values {
        /** Message posted when a reply carries no body. */
        public static final String NET_EMPTY_MESSAGE = "No reply from the server";
        /** Reply code of a successful call. */
        public static final int RESPONSE_SUCCESS = 0;
        /** Token sent while nobody is logged in. */
        public static final String TOKEN = "vanrun-guest";
    }
}
