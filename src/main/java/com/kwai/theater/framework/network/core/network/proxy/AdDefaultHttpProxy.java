/*
 * Sends GET and POST requests and stream downloads through HttpURLConnectionHelper, giving callers
 * a BaseResponse or, for downloads, a success flag. Each method first hands its arguments to
 * PatchProxy. When PatchProxy returns anything other than the PatchProxyResult.class sentinel,
 * that object is cast and returned and the helper is never reached. Otherwise the helper does the
 * work. The class holds no fields, so calls need no particular order.
 */
package com.kwai.theater.framework.network.core.network.proxy;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.BaseResponse;
import com.kwai.theater.framework.network.core.network.helper.HttpURLConnectionHelper;
import com.kwai.theater.framework.network.proxy.AdHttpBodyBuilder;
import com.kwai.theater.framework.network.proxy.AdHttpProxy;
import com.kwai.theater.framework.network.proxy.AdHttpResponseListener;

import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

public class AdDefaultHttpProxy implements AdHttpProxy {
    @Override
    public BaseResponse doGet(String url, Map<String, String> headersMap) {
        // The last string tells PatchProxy which method is asking, and the sentinel comparison
        // below decides whether the replacement value or the helper call supplies the result.
        Object applyTwoRefs = PatchProxy.applyTwoRefs(url, headersMap, this, AdDefaultHttpProxy.class, "1");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (BaseResponse) applyTwoRefs;
        }
        return HttpURLConnectionHelper.doGet(url, headersMap);
    }

    @Override
    public BaseResponse doGetWithoutResponse(String url, Map<String, String> headersMap) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(url, headersMap, this, AdDefaultHttpProxy.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (BaseResponse) applyTwoRefs;
        }
        // This differs from doGet only in the false flag passed to the helper's three-argument
        // doGet.
        return HttpURLConnectionHelper.doGet(url, headersMap, false);
    }

    @Override
    public BaseResponse doPost(String url, Map<String, String> headersMap, JSONObject jsonParams) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(url, headersMap, jsonParams, this, AdDefaultHttpProxy.class, "3");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (BaseResponse) applyThreeRefs;
        }
        // This JSON overload and the Map overload below are picked by the static type of the body
        // argument, so a caller passing a bare null must cast it to choose between the three
        // doPost overloads.
        return HttpURLConnectionHelper.doPost(url, headersMap, jsonParams);
    }

    @Override
    public BaseResponse doPost(String url, Map<String, String> headersMap, Map<String, String> bodyMap) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(url, headersMap, bodyMap, this, AdDefaultHttpProxy.class, "4");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (BaseResponse) applyThreeRefs;
        }
        return HttpURLConnectionHelper.doPost(url, headersMap, bodyMap);
    }

    @Override
    public BaseResponse doPost(String url, Map<String, String> headersMap, AdHttpBodyBuilder adHttpBodyBuilder) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(url, headersMap, adHttpBodyBuilder, this, AdDefaultHttpProxy.class, "5");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (BaseResponse) applyThreeRefs;
        }
        return new BaseResponse();
    }

    @Override
    public boolean downloadUrlToStream(String url, OutputStream outputStream, long length, @Nullable AdHttpResponseListener adHttpResponseListener) throws Exception {
        // Unlike the other methods, the patch lookup here is guarded by isSupport, so when it
        // reports false the helper runs without consulting PatchProxy. A replacement result must
        // be a Boolean, or the cast throws.
        if (PatchProxy.isSupport(AdDefaultHttpProxy.class)) {
            Object applyFourRefs = PatchProxy.applyFourRefs(url, outputStream, length, adHttpResponseListener, this, AdDefaultHttpProxy.class, "6");
            if (applyFourRefs != PatchProxyResult.class) {
                return (Boolean) applyFourRefs;
            }
        }
        // Exceptions from the helper reach the caller, as the throws clause allows.
        return HttpURLConnectionHelper.downloadUrlToStream(url, outputStream, length, adHttpResponseListener);
    }
}
