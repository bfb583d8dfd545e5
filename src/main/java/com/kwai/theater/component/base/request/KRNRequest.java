/*
 * Wraps an arbitrary set of named JSON bodies into one request, adding each map entry as a
 * top-level body field under its key.
 */
package com.kwai.theater.component.base.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class KRNRequest extends CommonBaseRequest {

    private String mUrl;


    public KRNRequest(Map<String, JSONObject> bodyMap) {
        if (PatchProxy.applyVoidOneRefs(bodyMap, this, KRNRequest.class, "1")) {
            return;
        }
        // A null map produces a request with no body fields.
        if (null != bodyMap) {
            for (String key : bodyMap.keySet()) {
                putBody(key, bodyMap.get(key));
            }
        }
    }


    @Override
    public String getUrl() {
        return mUrl;
    }
}
