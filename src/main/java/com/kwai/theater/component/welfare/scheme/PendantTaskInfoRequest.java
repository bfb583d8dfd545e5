/*
 * Builds the request that fetches pendant task info for a scheme URI. Every query parameter of the
 * URI becomes a string field, and the host, path, scheme and full URI string are added under fixed
 * keys. The object is sent in the body as pendantTaskInfoParam, to the task request API URL.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class PendantTaskInfoRequest extends BaseRequest {
    public PendantTaskInfoRequest(Uri uri) {
        JSONObject pendantTaskInfoParam = new JSONObject();
        if (uri != null) {
            try {
                for (String name : uri.getQueryParameterNames()) {
                    JsonUtils.putString(pendantTaskInfoParam, name, uri.getQueryParameter(name));
                }

                // These keys are written after the query parameters, so a query parameter with the
                // same name is overwritten.
                JsonUtils.putString(pendantTaskInfoParam, "schemeHost", uri.getHost());
                JsonUtils.putString(pendantTaskInfoParam, "schemePath", uri.getPath());
                JsonUtils.putString(pendantTaskInfoParam, "schemeName", uri.getScheme());
                JsonUtils.putString(pendantTaskInfoParam, "originScheme", uri.toString());
                // This runs only for a non-null URI and only if no put above throws. Otherwise no
                // pendantTaskInfoParam entry is added to the body.
                putBody("pendantTaskInfoParam", pendantTaskInfoParam);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiTaskRequest();
    }
}
