package com.quadavan.vanrun.entity.net;

import com.quadavan.vanrun.entity.UserInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply whose "data" field carries a user profile; null if the field is absent.
 */
public class ResponseUserInfo extends ResponseEntity {

    /**
     * Read from the "data" key; a JSON null also leaves this null.
     */
    @SerializedName("data")
    private UserInfo data;

    public UserInfo getData() {
        return this.data;
    }
}
