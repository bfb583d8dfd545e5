/*
 * Turns the outcome of an HTTP call into calls on the wrapped WeReq.Callback, always through
 * HttpClient.notifyError or HttpClient.notifySuccess. Transport IOExceptions reach a and are
 * reported as NETWORK errors. In b, responseType decides how far the response is processed: x_2 or
 * Object pass the raw response on, String stops after reading the body text, and any other type is
 * parsed from JSON by the configured TypeAdaptor.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

import com.tencent.cloud.huiyansdkface.okhttp3.d_2;
import com.tencent.cloud.huiyansdkface.okhttp3.x_2;
import com.tencent.cloud.huiyansdkface.wejson.WeJsonException;

import java.io.IOException;
import java.lang.reflect.Type;

public class ResponseCallback implements d_2 {

    public Type responseType;
    public WeReq.Callback callback;
    public HttpClient client;

    public ResponseCallback(HttpClient client, WeReq.Callback callback, Type rspType) {
        this.client = client;
        this.callback = callback;
        this.responseType = rspType;
    }

    @Override
    public void a(lh.c_2 call, IOException e) {
        // IO异常一律按网络请求失败处理
        int code = HttpClient.getErrorCode(this.client, e);
        String msg = HttpClient.getErrorMessage(this.client, e);
        HttpClient.notifyError(this.client, callback, WeReq.ErrType.NETWORK, code, msg, e);
    }

    @Override
    public void b(lh.c_2 call, x_2 response) {
        Object object = response;
        // Only x_2 and Object skip processing: the unread response itself is delivered, and
        // nothing here closes it.
        if (responseType != x_2.class && responseType != Object.class) {
            // A non-2xx status gives HTTP with the status code and p(). The body is closed unread.
            if (response.i() < 200 || response.i() >= 300) {
                response.close();
                HttpClient.notifyError(this.client, callback, WeReq.ErrType.HTTP,
                        response.i(), response.p(), null);
                return;
            }
            String jsonString;
            try {
                // d().p() reads the whole body as one string; a read failure is reported as LOCAL
                // with code -2.
                jsonString = response.d().p();
                object = jsonString;
            } catch (IOException e) {
                HttpClient.notifyError(this.client, callback, WeReq.ErrType.LOCAL, -2,
                        e.getMessage(), e);
                return;
            }
            // A String target stops here and keeps the raw text as the result.
            if (responseType != String.class) {
                try {
                    TypeAdaptor typeAdaptor = client.config.settings().typeAdaptor();
                    // A TypeAdaptor2 handles any Type, generic ones included, while a plain
                    // TypeAdaptor only takes a Class. Example: responseType List<User> with a
                    // plain adaptor is not a Class, so LOCAL with code 3 is reported.
                    if (typeAdaptor instanceof TypeAdaptor2) {
                        object = ((TypeAdaptor2) typeAdaptor).fromJsonType(jsonString, responseType);
                    } else if (responseType instanceof Class) {
                        object = typeAdaptor.fromJson(jsonString, (Class<?>) responseType);
                    } else {
                        HttpClient.notifyError(this.client, callback, WeReq.ErrType.LOCAL, 3,
                                "you need use TypeAdaptor2", null);
                        return;
                    }
                } catch (WeJsonException e) {
                    // Parse failures from either adaptor become LOCAL with code -1 and the
                    // exception's message.
                    HttpClient.notifyError(this.client, callback, WeReq.ErrType.LOCAL, -1,
                            e.getMessage(), e);
                    return;
                }
            }
        }
        // Reached with the raw response, the body string or the parsed object, depending on
        // responseType.
        HttpClient.notifySuccess(this.client, object, callback);
    }
}
