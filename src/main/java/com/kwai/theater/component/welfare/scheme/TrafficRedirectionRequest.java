package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

/**
 * Same URI-to-JSON mapping as PhotoSchemeBackRequest, but sent under "pendantTaskInfoParam" to the
 * task endpoint.
 */
public class TrafficRedirectionRequest extends CommonBaseRequest {
    public TrafficRedirectionRequest(Uri uri) {
        if (PatchProxy.applyVoidOneRefs(uri, this, TrafficRedirectionRequest.class, "1")) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            if (uri != null) {
                for (String str : uri.getQueryParameterNames()) {
                    JsonHelper.putValue(jSONObject, str, uri.getQueryParameter(str));
                }
                JsonHelper.putValue(jSONObject, "schemeHost", uri.getHost());
                JsonHelper.putValue(jSONObject, "schemePath", uri.getPath());
                JsonHelper.putValue(jSONObject, "schemeName", uri.getScheme());
                JsonHelper.putValue(jSONObject, "originScheme", uri.toString());
                // Placed inside the null check and try block: a null URI or a failure while
                // copying sends no body parameter at all.
                putBody("pendantTaskInfoParam", jSONObject);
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
