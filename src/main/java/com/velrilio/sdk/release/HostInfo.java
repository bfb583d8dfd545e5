/*
 * Populates a host description from a JSON object: nine string fields, three nested models built
 * through JsonModel.createFromJsonObject, a string map of extras and a list of plugin entries.
 * Nested parts absent from the JSON leave their fields untouched.
 */
package com.velrilio.sdk.release;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostInfo extends JsonModel {
    public String namespace;
    public String appPackageName;
    public String hostPackageName;
    public String hostVersionName;
    public String apiVersionName;
    public String appId;
    public String userId;
    public String appType;
    public String loadId;
    public DeviceInfo2 device;
    public NetworkState network;
    public ArrayList plugins;
    public DeviceIdInfo deviceId;
    public HashMap extras;

    public HostInfo() {
        super();
    }

    @Override
    public final void fillFromJson(JSONObject json) {
        // optString yields an empty string, not null, for a missing key, so these nine fields are
        // never null after filling.
        this.namespace = json.optString("namespace");
        this.appPackageName = json.optString("appPackageName");
        this.hostPackageName = json.optString("hostPackageName");
        this.hostVersionName = json.optString("hostVersionName");
        this.apiVersionName = json.optString("apiVersionName");
        this.appId = json.optString("appId");
        this.userId = json.optString("userId");
        this.appType = json.optString("appType");
        this.loadId = json.optString("loadId");

        JSONObject jsonObject = json.optJSONObject("device");
        // Nested objects are replaced only when present; otherwise the field keeps its previous
        // value, which is null on a new instance.
        if (jsonObject != null) {
            this.device = (DeviceInfo2) JsonModel.createFromJsonObject(jsonObject, DeviceInfo2.class);
        }

        jsonObject = json.optJSONObject("network");
        if (jsonObject != null) {
            this.network = (NetworkState) JsonModel.createFromJsonObject(jsonObject, NetworkState.class);
        }

        jsonObject = json.optJSONObject("deviceId");
        if (jsonObject != null) {
            this.deviceId = (DeviceIdInfo) JsonModel.createFromJsonObject(jsonObject, DeviceIdInfo.class);
        }

        jsonObject = json.optJSONObject("extras");
        if (jsonObject != null) {
            // A fresh map replaces any earlier extras, and every value is turned into a string, so
            // a number 5 is stored as "5".
            this.extras = new HashMap();
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                this.extras.put(key, jsonObject.optString(key));
            }
        }

        JSONArray jsonArray = json.optJSONArray("plugins");
        if (jsonArray != null) {
            this.plugins = new ArrayList();
            int i = 0;
            while (i < jsonArray.length()) {
                jsonObject = jsonArray.optJSONObject(i);
                // Array entries that are not JSON objects are skipped, so the list can be shorter
                // than the array.
                if (jsonObject != null) {
                    this.plugins.add((LocalPluginInfo) JsonModel.createFromJsonObject(jsonObject, LocalPluginInfo.class));
                }
                i++;
            }
        }
    }
}
