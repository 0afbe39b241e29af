package com.quadavan.vanrun.entity.net;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every server reply: a result code (0 is success) and a message text.
 */
public class ResponseEntity {

    /**
     * A reply without "code" leaves 0 here, which reads as success.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("text")
    private String text;

    public int getCode() {
        return this.code;
    }

    public String getText() {
        return this.text;
    }
}
