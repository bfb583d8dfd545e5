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

/**
 * Request whose URL and body come from the caller's map; the PluginDataService argument is not
 * kept.
 */
public class KrnRequest extends JsonRequest<NetworkRequest, KRNRequestResult> {
    public final Map params;
    public final String url;

    public KrnRequest(PluginDataService pluginDataService, Map map, String str) {
        this.params = map;
        this.url = str;
    }

    @NonNull
    @Override
    public NetworkRequest createRequest() {
        // Only the nested "params" entry is read, and it must be a HashMap or the cast throws.
        Object obj;
        HashMap hashMap = new HashMap();
        if (this.params.get("params") != null) {
            HashMap hashMap2 = (HashMap) this.params.get("params");
            for (String str : (Set<String>) hashMap2.keySet()) {
                Object obj2 = hashMap2.get(str);
                // Each value becomes a JSONObject. It is kept as is, wrapped if it is a Map, or
                // replaced by an empty object for any other type, including null.
                if (obj2 instanceof JSONObject) {
                    obj = (JSONObject) obj2;
                } else if (obj2 instanceof Map) {
                    obj = new JSONObject((Map) obj2);
                } else {
                    obj = new JSONObject();
                }
                hashMap.put(str, obj);
            }
        }
        return new KrnRequestImpl(this, hashMap);
    }

    @NonNull
    @Override
    public KRNRequestResult parseData(String str) {
        KRNRequestResult kRNRequestResult = new KRNRequestResult();
        if (!TextUtils.isEmpty(str)) {
            try {
                kRNRequestResult.parseJson(new JSONObject(str));
            } catch (Throwable th2) {
                TheaterLogger.printStackTrace(th2);
            }
        }
        return kRNRequestResult;
    }
}
