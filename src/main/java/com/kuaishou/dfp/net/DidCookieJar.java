/*
 * Supplies okhttp with exactly one cookie per request, named "did", carrying the device id from
 * DeviceInfo and scoped to the request's host, and drops every cookie a server sends back.
 * HttpClientFactory installs it on its shared client.
 */
package com.kuaishou.dfp.net;

import android.text.TextUtils;

import com.kuaishou.dfp.session.DeviceInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class DidCookieJar implements CookieJar {
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // When the PatchProxy call yields anything other than the PatchProxyResult class marker,
        // that value is returned in place of the normal result.
        Object result = PatchProxy.applyOneRefs(url, this, DidCookieJar.class, "1");
        if (result != PatchProxyResult.class) {
            return (List<Cookie>) result;
        }
        List<Cookie> cookies = new ArrayList<Cookie>();

        String did = DeviceInfo.getInstance().getDeviceId();
        // TextUtils.isEmpty covers both null and "", so the cookie always has a value; with no id
        // yet, the server receives "unknow".
        did = TextUtils.isEmpty(did) ? "unknow" : did;
        cookies.add(new Cookie.Builder().domain(url.host()).name("did").value(did).build());
        return cookies;
    }

    /**
     * Being empty, this stores nothing, so Set-Cookie headers from responses never reach later
     * requests.
     */
    @Override
    public void saveFromResponse(
            HttpUrl url,
            List<Cookie> cookies
    ) {
    }
}
