/*
 * Builds a request to the address from ApiHost.getApiTaskRequest. Its body carries a scheme URI
 * flattened into JSON under pendantTaskInfoParam. The object holds each query parameter as a
 * string, followed by the URI's host, path, scheme and full text.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class TrafficRedirectionRequest extends CommonBaseRequest {
    public TrafficRedirectionRequest(Uri uri) {
        if (PatchProxy.applyVoidOneRefs(uri, this, TrafficRedirectionRequest.class, "1")) {
            return;
        }
        JSONObject pendantTaskInfoParam = new JSONObject();
        try {
            if (uri != null) {
                // getQueryParameter returns the first value, so a repeated parameter such as
                // a=1&a=2 is sent as "1".
                for (String parameterName : uri.getQueryParameterNames()) {
                    JsonHelper.putValue(pendantTaskInfoParam, parameterName, uri.getQueryParameter(parameterName));
                }
                JsonHelper.putValue(pendantTaskInfoParam, "schemeHost", uri.getHost());
                JsonHelper.putValue(pendantTaskInfoParam, "schemePath", uri.getPath());
                JsonHelper.putValue(pendantTaskInfoParam, "schemeName", uri.getScheme());
                JsonHelper.putValue(pendantTaskInfoParam, "originScheme", uri.toString());
                // The body entry is added only inside the null check and the try. A null URI, or
                // an exception while copying, leaves no pendantTaskInfoParam in the body at all.
                putBody("pendantTaskInfoParam", pendantTaskInfoParam);
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TrafficRedirectionRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getApiTaskRequest();
    }
}
