/*
 * Request whose body is built directly from a map of field names to JSON objects.
 */
package com.kwai.theater.component.base.request;

import com.kwai.theater.framework.network.core.network.BaseRequest;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ParamsRequest extends BaseRequest {

    public ParamsRequest(Map<String, JSONObject> paramsMap) {
        // A null map gives an empty body; each key becomes a top-level body field.
        if (paramsMap != null) {
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                putBody(key, paramsMap.get(key));
            }
        }
    }
}
