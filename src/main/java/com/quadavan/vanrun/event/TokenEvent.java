/*
 * Posted by the HTTP interceptor when a reply signals failed signature verification, with the
 * server's text for that reply as the message.
 */
package com.quadavan.vanrun.event;

public class TokenEvent {

    public static final int ACTION_SIGNATURE_VERIFICATION_FAILED = 1;//验签失败

    public int action;//操作编号

    public String message;//描述


    public TokenEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }

}
