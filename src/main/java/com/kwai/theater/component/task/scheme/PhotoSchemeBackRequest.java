/*
 * Builds a POST body for the scheme-request endpoint from an incoming URI. Every query parameter
 * is copied into a JSON object, four fields describing the URI itself are added, and the object is
 * sent under "taskReportParam".
 */
package com.kwai.theater.component.task.scheme;

import android.net.Uri;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

import java.util.Set;

public class PhotoSchemeBackRequest extends CommonBaseRequest {

    public PhotoSchemeBackRequest(Uri uri) {
        JSONObject jsonObject = new JSONObject();
        // A null URI still sends "taskReportParam", as an empty object.
        if (uri != null) {
            try {
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    // With a repeated key, the name set holds it once and `getQueryParameter`
                    // returns its first value.
                    String value = uri.getQueryParameter(key);
                    JsonHelper.putValue(jsonObject, key, value);
                }
                // These fixed keys are written after the query parameters, so a query parameter
                // named "schemeHost" or "originScheme" is replaced. For example, a URI with query
                // a=1 yields a, schemeHost, schemePath, schemeName and originScheme.
                JsonHelper.putValue(jsonObject, "schemeHost", uri.getHost());
                JsonHelper.putValue(jsonObject, "schemePath", uri.getPath());
                JsonHelper.putValue(jsonObject, "schemeName", uri.getScheme());
                JsonHelper.putValue(jsonObject, "originScheme", uri.toString());
            } catch (Throwable ignore) {
            }
        }
        putBody("taskReportParam", jsonObject);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiSchemeRequest();
    }
}
