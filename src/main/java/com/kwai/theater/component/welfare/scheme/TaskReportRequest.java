/*
 * Turns a scheme URI into the body of the scheme request. All query parameters and the URI's host,
 * path, scheme and full string go into one JSON object, which is sent as taskReportParam.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class TaskReportRequest extends BaseRequest {
    public TaskReportRequest(Uri uri) {
        JSONObject taskReportParam = new JSONObject();
        if (uri != null) {
            try {
                for (String name : uri.getQueryParameterNames()) {
                    JsonUtils.putString(taskReportParam, name, uri.getQueryParameter(name));
                }

                // These fixed keys are written last, so a query parameter with the same name is
                // overwritten.
                JsonUtils.putString(taskReportParam, "schemeHost", uri.getHost());
                JsonUtils.putString(taskReportParam, "schemePath", uri.getPath());
                JsonUtils.putString(taskReportParam, "schemeName", uri.getScheme());
                JsonUtils.putString(taskReportParam, "originScheme", uri.toString());
            } catch (Throwable ignore) {
            }
        }
        // This put is outside the null check and the try, so the body always carries
        // taskReportParam. For a null URI, or if a put above throws, it holds only the fields
        // written so far, possibly none.
        putBody("taskReportParam", taskReportParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiSchemeRequest();
    }
}
