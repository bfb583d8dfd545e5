package com.kwai.theater.framework.network.proxy;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.network.core.network.BaseResponse;

import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * The HTTP client that the ad log and track reports go through (KSHttp.getHttpProxy):
 * AdOKHttpHttpProxy or AdDefaultHttpProxy.
 */
public interface AdHttpProxy {
    BaseResponse doGet(String url, Map<String, String> headersMap);

    BaseResponse doGetWithoutResponse(String url, Map<String, String> headersMap);

    BaseResponse doPost(String url, Map<String, String> headersMap, JSONObject jsonParams);

    BaseResponse doPost(String url, Map<String, String> headersMap, Map<String, String> bodyMap);

    BaseResponse doPost(String url, Map<String, String> headersMap, AdHttpBodyBuilder adHttpBodyBuilder);

    boolean downloadUrlToStream(String url, OutputStream outputStream, long length,
            @Nullable AdHttpResponseListener adHttpResponseListener) throws Exception;
}
