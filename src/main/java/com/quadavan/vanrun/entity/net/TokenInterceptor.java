/*
 * OkHttp interceptor that checks each response body for a failed-signature signal without
 * consuming it. It buffers the whole body, reads a copy as text, and parses that into the base
 * response shape. When the code is -1000, it posts a TokenEvent on the default EventBus with the
 * server's text. The response object it received is returned unchanged, whatever the outcome.
 */
package com.quadavan.vanrun.entity.net;

import com.quadavan.vanrun.event.TokenEvent;
import com.google.gson.Gson;
import com.quadavan.vanrun.utils.L;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {

    private final Charset UTF8 = Charset.forName("UTF-8");

    Gson gson =new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Pulls the full body into the source's buffer so that it can be copied as a whole.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // Look up the charset
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the charset declared in the content type if there is one, and UTF-8
                // otherwise.
                charset = contentType.charset(UTF8);
            }

            // 拷贝一份
            Buffer clone = buffer.clone();

            // Reading from the clone leaves the original buffer's bytes in place, so the caller
            // can still read the body.
            String body = clone.readString(charset);

            // An empty body makes Gson return null, which the check below skips, and malformed
            // JSON throws into the catch.
            ResponseEntity responseEntity = gson.fromJson(body,ResponseEntity.class);
            if(responseEntity != null){
                if(responseEntity.getCode() == -1000){
                    // 提交事件告知：验签失败，需要更新token
                    L.e("Token 失效");

                    EventBus.getDefault().post(new TokenEvent(TokenEvent.ACTION_SIGNATURE_VERIFICATION_FAILED,responseEntity.getText()));
                }
            }

            L.e("body---------->" + body.length());
        } catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }
}
