/*
 * Supplies the common headers, empty URL parameters and request body for each API call. The body
 * merges common fields with the caller's JSON. Depending on a develop toggle, the merged JSON is
 * either returned as plain JSON with version fields or wrapped as an encrypted message inside a
 * new object. In both cases the serialized result is passed to the signer together with the
 * headers.
 */
package com.kwai.theater.component.novel.retrofit;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.network.retrofit.base.BaseParams;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class KwaiParams implements BaseParams {
    @Override
    public @NonNull JSONObject getBodyParams(String url, Map<String, String> headers, JSONObject body) {
        JSONObject root = new JSONObject();
        // Common fields go in first, so caller keys with the same name replace them in the loop
        // below.
        NetCommonUtils.appendCommonBody(url, root, false);
        Iterator<String> iterator = body.keys();
        while (iterator.hasNext()) {
            // An error on a single key is swallowed, so one bad entry does not abort the rest of
            // the merge.
            try {
                String next = iterator.next();
                root.putOpt(next, body.opt(next));
            } catch (Throwable e) {
                //ignore
            }
        }
        if (DevelopHelper.getDevelopConfig("KEY_HOST_ENCRYPT_DISABLE", false)) {
            JsonHelper.putValue(root, "version", "3.3.55.2");
            JsonHelper.putValue(root, "appVersion", "2.7.1.2");
            JsonHelper.putValue(root, "appId", ServiceProvider.getAppId());
            // The signer gets the serialized root at this moment, so a field added to root after
            // this call is not part of the string it was given.
            EncryptHelper.sigRequest(url, headers, root.toString());
            return root;
        }

        JSONObject requestBody = new JSONObject();
        JsonHelper.putValue(requestBody, "version", "3.3.55.2");
        JsonHelper.putValue(requestBody, "appVersion", "2.7.1.2");
        JsonHelper.putValue(requestBody, "appId", ServiceProvider.getAppId());
        // The whole merged root is serialized and passed to the encryptor, and the outer object
        // holds only the three version fields and message.
        JsonHelper.putValue(requestBody, "message", EncryptHelper.getRequestMessage(root.toString()));
        EncryptHelper.sigRequest(url, headers, requestBody.toString());
        return requestBody;
    }

    @Override
    public @NonNull Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String cookie = BaseRequest.appendLoginNeedCookie(CookieStrHelper.getInstance().getCookieString());
        headers.put("cookie", cookie);
        headers.put("User-Agent", RequestParamsUtils.getUserAgent());
        headers.put("BrowserUa", RequestParamsUtils.getWebViewUserAgent());
        headers.put("SystemUa", RequestParamsUtils.getSystemUserAgent());
        headers.put("Connection", "keep-alive");
        EncryptHelper.addHeaderParams(headers);
        if (BuildConfig.isDevelopEnable) {
            JSONObject trace = new JSONObject();
            JsonHelper.putValue(trace, "laneId", AppEnv.getLaneId());
            headers.put("trace-context", trace.toString());
            // Uses the same toggle that selects the unencrypted body, but is only checked in
            // develop builds.
            if (DevelopHelper.getDevelopConfig("KEY_HOST_ENCRYPT_DISABLE", false)) {
                headers.put("x-ksad-ignore-decrypt", String.valueOf(true));
            }
        }
        return headers;
    }

    @Override
    public @NonNull Map<String, String> getUrlParams() {
        // Returns a fresh empty map on each call, and no URL parameters are added.
        return new HashMap<>(1);
    }
}
