/*
 * Fills a plugin update description from a JSON object, covering the name, download URL,
 * signature, retention count, a nested PluginInfo and a map of names to boolean flags. Missing
 * string keys become empty strings, and a missing keepNum becomes 0.
 */
package com.velrilio.sdk.release;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PluginUpdateConfig extends JsonModel {

    /**
     * 插件名称
     */
    public String pluginName;
    /**
     * 新插件信息
     */
    public PluginInfo newPlugin;

    /**
     * 需要更新的插件地址
     */
    public String pluginUrl;
    /**
     * 文件签名
     */
    public String sign;

    public HashMap localVersionMap;


    /**
     * 保留插件个数
     */
    public int keepNum;


    @Override
    public void fillFromJson(final JSONObject data) {

        pluginName = data.optString("pluginName");
        final JSONObject subObject = data.optJSONObject("newPlugin");
        // If the key is absent or is not an object, any earlier newPlugin is kept unchanged.
        if (subObject != null) {
            newPlugin = (PluginInfo) createFromJsonObject(subObject, PluginInfo.class);
        }
        pluginUrl = data.optString("pluginUrl");
        // The signature is read from the short key s, not from a key named sign.
        sign = data.optString("s");
        keepNum = data.optInt("keepNum");
        final JSONObject subVMap = data.optJSONObject("localVersionMap");
        if (subVMap != null) {
            // A new map replaces the old one only when the key holds an object; otherwise the
            // previous map is kept.
            localVersionMap = new HashMap();
            final Iterator<String> iterator = subVMap.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                // optBoolean gives false for values that are neither booleans nor the strings true
                // or false, so those keys map to false.
                final boolean del = subVMap.optBoolean(key);
                localVersionMap.put(key, del);
            }
        }
    }

}
