package com.kwai.theater.framework.network.core.network.idc.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosts that the config answer offers for each service (its "idc" object: a list of hosts
 * under each host type, the preferred first).
 */
public class IdcData {
    private final Map<String, List<String>> mHosts = new LinkedHashMap<>();

    public static IdcData fromJson(JSONObject json) {
        IdcData data = new IdcData();
        if (json == null) {
            return data;
        }
        Iterator<String> types = json.keys();
        while (types.hasNext()) {
            String type = types.next();
            JSONArray array = json.optJSONArray(type);
            if (array == null) {
                continue;
            }
            List<String> hosts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String host = array.optString(i);
                if (!host.isEmpty()) {
                    hosts.add(host);
                }
            }
            data.mHosts.put(type, hosts);
        }
        return data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, List<String>> entry : mHosts.entrySet()) {
            try {
                json.put(entry.getKey(), new JSONArray(entry.getValue()));
            } catch (JSONException ignored) {
                // keys are never null
            }
        }
        return json;
    }

    /** The hosts of one host type, the preferred first; empty when the answer names none. */
    public List<String> getHosts(@HostType String type) {
        List<String> hosts = mHosts.get(type);
        return hosts == null ? Collections.<String>emptyList() : hosts;
    }

    public boolean isEmpty() {
        return mHosts.isEmpty();
    }
}
