package com.kwai.theater.framework.network.core.network.helper;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.core.network.BaseResponse;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.proxy.AdHttpBodyBuilder;
import com.kwai.theater.framework.network.proxy.AdHttpResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The app's OkHttp clients: each builder starts from the client that {@link Networking} sends
 * through, so it shares its connections and its host resolution (the config answer's addresses).
 * The do* calls run on the caller's thread and answer a BaseResponse; a failed call answers code 0.
 */
public class OKHttpHelper {
    private static final String TAG = "OKHttpHelper";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpClient.Builder createOkHttpClientBuilder() {
        return Networking.getClient().newBuilder();
    }

    public static BaseResponse doGet(String url, Map<String, String> headersMap) {
        return doGet(url, headersMap, true);
    }

    /** readBody false: only the status code is kept (track urls). */
    public static BaseResponse doGet(String url, Map<String, String> headersMap, boolean readBody) {
        return execute(newRequest(url, headersMap).get().build(), readBody);
    }

    public static BaseResponse doPost(String url, Map<String, String> headersMap, JSONObject jsonParams) {
        return execute(newRequest(url, headersMap).post(RequestBody.create(JSON, String.valueOf(jsonParams))).build(), true);
    }

    public static BaseResponse doPost(String url, Map<String, String> headersMap, Map<String, String> bodyMap) {
        return execute(newRequest(url, headersMap).post(formBody(bodyMap)).build(), true);
    }

    /** A form of the map's entries, those with a null key or value left out. */
    public static FormBody formBody(Map<String, String> bodyMap) {
        FormBody.Builder form = new FormBody.Builder();
        if (bodyMap != null) {
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return form.build();
    }

    public static BaseResponse doPost(String url, Map<String, String> headersMap, final AdHttpBodyBuilder adHttpBodyBuilder) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                adHttpBodyBuilder.writeTo(sink.outputStream());
            }
        };
        return execute(newRequest(url, headersMap).post(body).build(), true);
    }

    /** Copies the answer's body to outputStream, at most length bytes when length > 0. */
    public static boolean downloadUrlToStream(String url, OutputStream outputStream, long length,
            @Nullable AdHttpResponseListener adHttpResponseListener) throws Exception {
        try (Response response = Networking.getClient().newCall(newRequest(url, null).get().build()).execute()) {
            if (adHttpResponseListener != null) {
                adHttpResponseListener.onResponseStart(response.code(),
                        response.body() == null ? -1 : response.body().contentLength());
            }
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((length <= 0 || total < length) && (read = in.read(buffer, 0,
                    (int) (length <= 0 ? buffer.length : Math.min(buffer.length, length - total)))) != -1) {
                outputStream.write(buffer, 0, read);
                total += read;
            }
            outputStream.flush();
            return true;
        }
    }

    /** A request to the url with the map's headers, those with a null key or value left out. */
    public static Request.Builder newRequest(String url, Map<String, String> headersMap) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private static BaseResponse execute(Request request, boolean readBody) {
        BaseResponse baseResponse = new BaseResponse();
        try (Response response = Networking.getClient().newCall(request).execute()) {
            baseResponse.code = response.code();
            if (readBody && response.body() != null) {
                baseResponse.body = response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "request failed: " + request.url() + " " + e);
        }
        return baseResponse;
    }
}
