/*
 * Plugin metadata record that converts to and from JSON. toJson writes every scalar field, plus
 * extras as a nested object when the extras map is set. fillFromJson reads the same keys back
 * through the opt getters, so missing keys become empty strings or zero rather than errors.
 * toString gives a one-line summary that leaves out extras.
 */
package com.velrilio.sdk.release;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin metadata.
 * Describes the name, version, and other attributes of plugins.
 */
public class PluginInfo extends JsonModel {
    /**
     * Host application and API identifiers, written to and read from JSON under keys of the same
     * names.
     */
    public String hostPackageName;
    public String hostVersionName;
    public String apiVersionName;

    /**
     * Plugin namespace
     */
    public String namespace;

    /**
     * Plugin name
     */
    public String pluginName;

    /**
     * Plugin type, 0: APK
     */
    public int pluginType;

    /**
     * Plugin version name
     */
    public String pluginVersionName;

    /**
     * Plugin version code
     */
    public int pluginVersionCode;

    /**
     * Plugin timestamp
     */
    public long pluginTimestamp;

    /**
     * Plugin hash, compared against the cached native library metadata
     */
    public String pluginHash;

    /**
     * Plugin file size
     */
    public long pluginSize;

    /**
     * Optional extra fields
     */
    public HashMap extras;

    public final JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null string field is omitted;
            // fillFromJson then reads it back as an empty string, e.g. a null pluginHash
            // round-trips to "".
            root.put("hostPackageName", this.hostPackageName);
            root.put("hostVersionName", this.hostVersionName);
            root.put("apiVersionName", this.apiVersionName);
            root.put("namespace", this.namespace);
            root.put("pluginName", this.pluginName);
            root.put("pluginType", this.pluginType);
            root.put("pluginVersionName", this.pluginVersionName);
            root.put("pluginVersionCode", this.pluginVersionCode);
            root.put("pluginTimestamp", this.pluginTimestamp);
            root.put("pluginHash", this.pluginHash);
            root.put("pluginSize", this.pluginSize);
            if (this.extras != null) {
                JSONObject extrasObj = new JSONObject();
                // Each key is cast to String, so a non-String key in extras throws
                // ClassCastException; values are put as they are.
                for (Map.Entry entry : (Set<Map.Entry>) this.extras.entrySet()) {
                    extrasObj.put((String) entry.getKey(), entry.getValue());
                }
                root.put("extras", extrasObj);
            }
            return root;
        } catch (JSONException e) {
            throw new RuntimeException("Failed to serialize PluginMetadata", e);
        }
    }

    @Override
    public final String toString() {
        return "PluginMetadata{" +
                "namespace='" + namespace + '\'' +
                ", pluginName='" + pluginName + '\'' +
                ", pluginType=" + pluginType +
                ", pluginVersionName='" + pluginVersionName + '\'' +
                ", pluginVersionCode=" + pluginVersionCode +
                ", pluginTimestamp=" + pluginTimestamp +
                ", pluginHash='" + pluginHash + '\'' +
                ", pluginSize=" + pluginSize +
                ", hostPackageName='" + hostPackageName + '\'' +
                ", hostVersionName='" + hostVersionName + '\'' +
                ", apiVersionName='" + apiVersionName + '\'' +
                '}';
    }

    @Override
    public final void fillFromJson(JSONObject json) {
        hostPackageName = json.optString("hostPackageName");
        hostVersionName = json.optString("hostVersionName");
        apiVersionName = json.optString("apiVersionName");
        namespace = json.optString("namespace");
        pluginName = json.optString("pluginName");
        // optInt gives 0 for a missing or non-numeric value, so an absent pluginType reads as 0.
        pluginType = json.optInt("pluginType");
        pluginVersionName = json.optString("pluginVersionName");
        pluginVersionCode = json.optInt("pluginVersionCode");
        pluginTimestamp = json.optLong("pluginTimestamp");
        pluginHash = json.optString("pluginHash");
        pluginSize = json.optLong("pluginSize");

        // extras is replaced only when an extras object is present; otherwise any map already held
        // is left in place.
        JSONObject extrasObj = json.optJSONObject("extras");
        if (extrasObj != null) {
            extras = new HashMap();
            for (Iterator it = extrasObj.keys(); it.hasNext(); ) {
                String k = (String) it.next();
                // Values come back as strings, so an Integer 5 written by toJson is read back as
                // "5".
                extras.put(k, extrasObj.optString(k));
            }
        }
    }
}
