/*
 * Converts AdMatrixInfo.ShakeInfo between object fields and JSON keys of the same names; it holds
 * two text fields, an acceleration, a click flag and a component index. parseJson fills defaults
 * of "", 0 and false for missing keys, and toJson omits exactly those default values, so the two
 * methods stay symmetric. PatchProxy may answer any call before the local code runs.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ShakeInfoHolder implements IJsonParseHolder<AdMatrixInfo.ShakeInfo> {
    @Override
    public void parseJson(AdMatrixInfo.ShakeInfo shakeInfo, JSONObject json) {
        // Skipped when the proxy returns true or json is null, keeping the current field values.
        if (!PatchProxy.applyVoidTwoRefs(shakeInfo, json, this, ShakeInfoHolder.class, "1") && json != null) {
            shakeInfo.title = json.optString("title");
            // optString turns a JSON null into the text "null"; this check maps it to "", the
            // missing-key result.
            if (JSONObject.NULL.toString().equals(shakeInfo.title)) {
                shakeInfo.title = "";
            }
            shakeInfo.subtitle = json.optString("subtitle");
            if (JSONObject.NULL.toString().equals(shakeInfo.subtitle)) {
                shakeInfo.subtitle = "";
            }
            // acceleration is read as an int, so optInt truncates a fractional value such as 2.5
            // to 2.
            shakeInfo.acceleration = json.optInt("acceleration");
            // optBoolean is false when the key is missing, and it also accepts the strings "true"
            // and "false" in any case.
            shakeInfo.clickDisabled = json.optBoolean("clickDisabled");
            shakeInfo.componentIndex = json.optInt("componentIndex");
        }
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.ShakeInfo shakeInfo, JSONObject json) {
        // Any value other than the PatchProxyResult.class sentinel is returned as is.
        Object result = PatchProxy.applyTwoRefs(shakeInfo, json, this, ShakeInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        String title = shakeInfo.title;
        if (title != null && !title.equals("")) {
            JsonHelper.putValue(json, "title", shakeInfo.title);
        }
        String subtitle = shakeInfo.subtitle;
        if (subtitle != null && !subtitle.equals("")) {
            JsonHelper.putValue(json, "subtitle", shakeInfo.subtitle);
        }
        int acceleration = shakeInfo.acceleration;
        if (acceleration != 0) {
            JsonHelper.putValue(json, "acceleration", acceleration);
        }
        boolean clickDisabled = shakeInfo.clickDisabled;
        // Only true is written. false is the parse default, so clickDisabled=false produces no
        // key.
        if (clickDisabled) {
            JsonHelper.putValue(json, "clickDisabled", clickDisabled);
        }
        int componentIndex = shakeInfo.componentIndex;
        if (componentIndex != 0) {
            JsonHelper.putValue(json, "componentIndex", componentIndex);
        }
        return json;
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.ShakeInfo shakeInfo) {
        Object result = PatchProxy.applyOneRefs(shakeInfo, this, ShakeInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Delegates with a null target so a new JSONObject is created.
        return toJson(shakeInfo, (JSONObject) null);
    }
}
