/*
 * Reads and writes the single integer type field of JsHandlerGotoSystemSettings.SettingsTypeInfo
 * under the JSON key "type", treating 0 as absent in both directions. PatchProxy gets the first
 * chance at each call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGotoSystemSettings;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SettingsTypeInfoHolder implements IJsonParseHolder<JsHandlerGotoSystemSettings.SettingsTypeInfo> {
    @Override
    public void parseJson(JsHandlerGotoSystemSettings.SettingsTypeInfo settingsTypeInfo, JSONObject json) {
        // Does nothing when the proxy returns true or json is null. Otherwise a missing or
        // non-numeric "type" sets 0.
        if (!PatchProxy.applyVoidTwoRefs(settingsTypeInfo, json, this, SettingsTypeInfoHolder.class, "1") && json != null) {
            settingsTypeInfo.type = json.optInt("type");
        }
    }

    @Override
    public JSONObject toJson(JsHandlerGotoSystemSettings.SettingsTypeInfo settingsTypeInfo, JSONObject json) {
        // A non-sentinel proxy result replaces the whole method.
        Object result = PatchProxy.applyTwoRefs(settingsTypeInfo, json, this, SettingsTypeInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        int type = settingsTypeInfo.type;
        // A type of 0 is left out, and parseJson reads its absence back as 0. For example, 3
        // yields {"type":3} while 0 yields {}.
        if (type != 0) {
            JsonHelper.putValue(json, "type", type);
        }
        return json;
    }

    @Override
    public JSONObject toJson(JsHandlerGotoSystemSettings.SettingsTypeInfo settingsTypeInfo) {
        Object result = PatchProxy.applyOneRefs(settingsTypeInfo, this, SettingsTypeInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Null target means the overload above creates a new JSONObject.
        return toJson(settingsTypeInfo, (JSONObject) null);
    }
}
