/*
 * Turns a caller's parameter map into a network request and turns the response text into a
 * KRNRequestResult. createRequest reads the "params" entry, converts each value to a JSONObject,
 * and hands the converted map and this object to KrnRequestImpl, which supplies the URL given to
 * the constructor.
 */
package com.kwai.theater.component.base.core.service;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.request.KRNRequestResult;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.JsonRequest;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class KrnRequest extends JsonRequest<NetworkRequest, KRNRequestResult> {
    public final Map params;
    public final String url;

    public KrnRequest(PluginDataService pluginDataService, Map params, String url) {
        this.params = params;
        this.url = url;
    }

    @NonNull
    @Override
    public NetworkRequest createRequest() {
        Object jsonValue;
        HashMap hashMap = new HashMap();
        // If "params" is absent or null, the request carries an empty map.
        if (this.params.get("params") != null) {
            // The entry must be a HashMap; any other Map type throws ClassCastException here.
            HashMap hashMap2 = (HashMap) this.params.get("params");
            for (String key : (Set<String>) hashMap2.keySet()) {
                Object value = hashMap2.get(key);
                // Values that are JSONObject pass through and Maps are wrapped, but anything else
                // becomes an empty object, so {"a": 5} is sent as {"a": {}}.
                if (value instanceof JSONObject) {
                    jsonValue = (JSONObject) value;
                } else if (value instanceof Map) {
                    jsonValue = new JSONObject((Map) value);
                } else {
                    jsonValue = new JSONObject();
                }
                hashMap.put(key, jsonValue);
            }
        }
        return new KrnRequestImpl(this, hashMap);
    }

    @NonNull
    @Override
    public KRNRequestResult parseData(String responseString) {
        KRNRequestResult kRNRequestResult = new KRNRequestResult();
        // A null or empty response gives a blank result; a parse failure is only logged, and the
        // result parsed so far is still returned.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                kRNRequestResult.parseJson(new JSONObject(responseString));
            } catch (Throwable th2) {
                TheaterLogger.printStackTrace(th2);
            }
        }
        return kRNRequestResult;
    }
}
