/*
 * Builds a request that posts a scheme URI to the address from ApiHost.getApiSchemeRequest. The
 * URI is flattened into a JSON object sent under the body key taskReportParam.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PhotoSchemeBackRequest extends CommonBaseRequest {
    public PhotoSchemeBackRequest(Uri uri) {
        if (PatchProxy.applyVoidOneRefs(uri, this, PhotoSchemeBackRequest.class, "1")) {
            return;
        }
        JSONObject taskReportParam = new JSONObject();
        try {
            if (uri != null) {
                // Each query parameter is copied as a string, and getQueryParameter gives the
                // first value, so a=1&a=2 is sent as "1". The four fixed keys below are written
                // after the query parameters.
                for (String parameterName : uri.getQueryParameterNames()) {
                    JsonHelper.putValue(taskReportParam, parameterName, uri.getQueryParameter(parameterName));
                }
                JsonHelper.putValue(taskReportParam, "schemeHost", uri.getHost());
                JsonHelper.putValue(taskReportParam, "schemePath", uri.getPath());
                JsonHelper.putValue(taskReportParam, "schemeName", uri.getScheme());
                JsonHelper.putValue(taskReportParam, "originScheme", uri.toString());
            }
        } catch (Throwable unused) {
        }
        // This runs even for a null URI or after a failure partway through copying. The body
        // therefore always has taskReportParam, which may be empty or partial.
        putBody("taskReportParam", taskReportParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, PhotoSchemeBackRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getApiSchemeRequest();
    }
}
