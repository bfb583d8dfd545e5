/*
 * Offers the same AdHttpProxy operations as AdDefaultHttpProxy but routes every GET, POST and
 * download call to OKHttpHelper instead. Each method first asks PatchProxy for a replacement
 * result and returns it whenever it differs from the PatchProxyResult.class sentinel, calling the
 * helper only otherwise. Holding no fields, an instance can serve calls in any order.
 */
package com.kwai.theater.framework.network.core.network.proxy;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.BaseResponse;
import com.kwai.theater.framework.network.core.network.helper.OKHttpHelper;
import com.kwai.theater.framework.network.proxy.AdHttpBodyBuilder;
import com.kwai.theater.framework.network.proxy.AdHttpProxy;
import com.kwai.theater.framework.network.proxy.AdHttpResponseListener;

import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

public class AdOKHttpHttpProxy implements AdHttpProxy {
    @Override
    public BaseResponse doGet(String url, Map<String, String> headersMap) {
        // A non-sentinel value from PatchProxy is cast to BaseResponse, so an object of any other
        // type makes the cast throw ClassCastException.
        Object result = PatchProxy.applyTwoRefs(url, headersMap, this, AdOKHttpHttpProxy.class, "1");
        if (result != PatchProxyResult.class) {
            return (BaseResponse) result;
        }
        return OKHttpHelper.doGet(url, headersMap);
    }

    @Override
    public BaseResponse doGetWithoutResponse(String url, Map<String, String> headersMap) {
        Object result = PatchProxy.applyTwoRefs(url, headersMap, this, AdOKHttpHttpProxy.class, "2");
        if (result != PatchProxyResult.class) {
            return (BaseResponse) result;
        }
        // The false flag is the only difference from doGet and is handed to OKHttpHelper
        // unchanged.
        return OKHttpHelper.doGet(url, headersMap, false);
    }

    @Override
    public BaseResponse doPost(String url, Map<String, String> headersMap, JSONObject jsonParams) {
        Object result = PatchProxy.applyThreeRefs(url, headersMap, jsonParams, this, AdOKHttpHttpProxy.class, "3");
        if (result != PatchProxyResult.class) {
            return (BaseResponse) result;
        }
        return OKHttpHelper.doPost(url, headersMap, jsonParams);
    }

    @Override
    public BaseResponse doPost(String url, Map<String, String> headersMap, Map<String, String> bodyMap) {
        Object result = PatchProxy.applyThreeRefs(url, headersMap, bodyMap, this, AdOKHttpHttpProxy.class, "4");
        if (result != PatchProxyResult.class) {
            return (BaseResponse) result;
        }
        return OKHttpHelper.doPost(url, headersMap, bodyMap);
    }

    @Override
    public BaseResponse doPost(String url, Map<String, String> headersMap, AdHttpBodyBuilder adHttpBodyBuilder) {
        Object result = PatchProxy.applyThreeRefs(url, headersMap, adHttpBodyBuilder, this, AdOKHttpHttpProxy.class, "5");
        if (result != PatchProxyResult.class) {
            return (BaseResponse) result;
        }
        // The builder is passed straight to OKHttpHelper, so the request body comes from it rather
        // than from a JSON object or map.
        return OKHttpHelper.doPost(url, headersMap, adHttpBodyBuilder);
    }

    @Override
    public boolean downloadUrlToStream(String url, OutputStream outputStream, long length, @Nullable AdHttpResponseListener adHttpResponseListener) throws Exception {
        // The isSupport check lets a download skip the patch lookup whenever PatchProxy reports no
        // support for this class. The other methods always consult it.
        if (PatchProxy.isSupport(AdOKHttpHttpProxy.class)) {
            Object result = PatchProxy.applyFourRefs(url, outputStream, length, adHttpResponseListener, this, AdOKHttpHttpProxy.class, "6");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        // The helper's success flag is returned as is, and its exceptions escape through the
        // throws clause.
        return OKHttpHelper.downloadUrlToStream(url, outputStream, length, adHttpResponseListener);
    }
}
