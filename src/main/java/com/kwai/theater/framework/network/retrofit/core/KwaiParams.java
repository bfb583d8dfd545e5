/*
 * Supplies the headers, URL parameters and body for each request. Headers combine cookies,
 * user-agent strings and entries added by the encryption helper, plus tracing entries in develop
 * builds. The body starts from shared common fields with the caller's fields on top, then is
 * either returned as plain JSON or encrypted into a single message field inside a wrapper; either
 * way its final string form is passed to sigRequest with the URL and URL parameters.
 */
package com.kwai.theater.framework.network.retrofit.core;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.network.RequestParamsUtils;
import com.kwai.theater.framework.core.response.helper.CookieStrHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.BuildConfig;
import com.kwai.theater.framework.network.NetCommonUtils;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.core.network.BaseRequest;
import com.kwai.theater.framework.network.retrofit.base.BaseParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class KwaiParams implements BaseParams {

    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        Object result = PatchProxy.apply(this, KwaiParams.class, "1");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        Map<String, String> headers = new HashMap<>();
        // The stored cookie string gets login-dependent cookies appended before it is sent.
        String cookieString = BaseRequest.appendLoginNeedCookie(
                CookieStrHelper.getInstance().getCookieString());
        headers.put("cookie", cookieString);
        headers.put("User-Agent", RequestParamsUtils.getUserAgent());
        headers.put("BrowserUa", RequestParamsUtils.getWebViewUserAgent());
        headers.put("SystemUa", RequestParamsUtils.getSystemUserAgent());
        headers.put("Connection", "keep-alive");
        EncryptHelper.addHeaderParams(headers);
        // Develop builds only: a trace-context header holding a JSON object with the lane id.
        if (BuildConfig.isDevelopEnable) {
            JSONObject trace = new JSONObject();
            JsonHelper.putValue(trace, "laneId", AppEnv.getLaneId());
            headers.put("trace-context", trace.toString());
            // Same develop setting that makes getBodyParams return an unencrypted body; here it
            // adds the ignore-decrypt header.
            if (DevelopHelper.getDevelopConfig(
                    "KEY_HOST_ENCRYPT_DISABLE", false)) {
                headers.put("x-ksad-ignore-decrypt", String.valueOf(true));
            }

        }
        return headers;
    }

    @NonNull
    @Override
    public Map<String, String> getUrlParams() {
        Object result = PatchProxy.apply(this, KwaiParams.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // No extra URL parameters; a fresh map is returned on each call.
        return new HashMap<>(1);
    }

    @NonNull
    @Override
    public JSONObject getBodyParams(String url,
                                    Map<String, String> urlParams, JSONObject bodyParams) {
        Object result = PatchProxy.applyThreeRefs(url, urlParams, bodyParams, this, KwaiParams.class,
                "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Common fields go in first and caller fields are copied after, so a caller key with a
        // common field's name wins.
        final JSONObject jsonObject = new JSONObject();
        NetCommonUtils.appendCommonBody(url, jsonObject, false);
        Iterator<String> keys = bodyParams.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                Object value = bodyParams.opt(key);
                // A key whose copy throws is left out and the loop moves on to the next key.
                jsonObject.putOpt(key, value);
            } catch (Throwable ignored) {

            }
        }
        // Plain mode: version fields and app id go into the body itself and the object is returned
        // unencrypted.
        if (DevelopHelper.getDevelopConfig(
                "KEY_HOST_ENCRYPT_DISABLE", false)) {
            JsonHelper.putValue(jsonObject, "version", "3.3.55.2");
            JsonHelper.putValue(jsonObject, "appVersion", "3.7.2.2");
            JsonHelper.putValue(jsonObject, "appId",
                    ServiceProvider.getAppId());
            // Receives the string of the object being returned, so it must run after the last
            // field is added.
            EncryptHelper.sigRequest(url, urlParams, jsonObject.toString());
            return jsonObject;
        }
        // Encrypted mode: the whole body, common and caller fields alike, becomes one message
        // string, with version fields and app id beside it in the wrapper.
        String message = EncryptHelper.getRequestMessage(jsonObject.toString());
        JSONObject newObject = new JSONObject();
        JsonHelper.putValue(newObject, "version", "3.3.55.2");
        JsonHelper.putValue(newObject, "appVersion", "3.7.2.2");
        JsonHelper.putValue(newObject, "appId",
                ServiceProvider.getAppId());
        JsonHelper.putValue(newObject, "message", message);
        // Given the wrapper's string, not the inner body's, so it covers the message as produced
        // above.
        EncryptHelper.sigRequest(url, urlParams, newObject.toString());
        return newObject;
    }
}
