/*
 * Builds the task-info request body from a scheme URI. Each query parameter plus the URI's host,
 * path, scheme and full text go into a JSON object sent under "pendantTaskInfoParam". The response
 * shape matches `TaskResultData`.
 */
package com.kwai.theater.component.task.scheme;

import android.net.Uri;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

import java.util.Set;

/**
 * 获取任务信息
 */
public class TrafficRedirectionRequest extends CommonBaseRequest {

    public TrafficRedirectionRequest(Uri uri) {
        JSONObject jsonObject = new JSONObject();
        if (uri != null) {
            try {
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    String value = uri.getQueryParameter(key);
                    JsonHelper.putValue(jsonObject, key, value);
                }
                // Written after the query parameters, so these fixed keys win over query
                // parameters with the same names.
                JsonHelper.putValue(jsonObject, "schemeHost", uri.getHost());
                JsonHelper.putValue(jsonObject, "schemePath", uri.getPath());
                JsonHelper.putValue(jsonObject, "schemeName", uri.getScheme());
                JsonHelper.putValue(jsonObject, "originScheme", uri.toString());
                // The body is attached only inside the try, so a null URI or any failure above
                // sends no "pendantTaskInfoParam" at all. `PhotoSchemeBackRequest` differs here:
                // it always attaches its body.
                putBody("pendantTaskInfoParam", jsonObject);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiTaskRequest();
    }
}
