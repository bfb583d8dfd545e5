/*
 * Converts ShowToastData's six text fields to and from JSON keys of the same names. parseJson
 * reads each field with optString and blanks a missing key or a JSON null to "". toJson writes
 * each field only when it is neither null nor empty, so both methods treat "" as the absent value.
 * Each method first gives PatchProxy the call and returns its result if it supplies one.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShowToastData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ShowToastDataHolder implements IJsonParseHolder<ShowToastData> {
    @Override
    public void parseJson(ShowToastData showToastData, JSONObject json) {
        // No field is touched when the proxy returns true or json is null.
        if (!PatchProxy.applyVoidTwoRefs(showToastData, json, this, ShowToastDataHolder.class, "1") && json != null) {
            showToastData.message = json.optString("message");
            // For {"message":null}, optString returns the text "null", which this check turns into
            // "". A missing key already gives "".
            if (JSONObject.NULL.toString().equals(showToastData.message)) {
                showToastData.message = "";
            }
            // type is text here, read with optString, so a number such as 1 in the JSON comes back
            // as the string "1".
            showToastData.type = json.optString("type");
            if (JSONObject.NULL.toString().equals(showToastData.type)) {
                showToastData.type = "";
            }
            showToastData.iconSrc = json.optString("iconSrc");
            if (JSONObject.NULL.toString().equals(showToastData.iconSrc)) {
                showToastData.iconSrc = "";
            }
            showToastData.bottomTips = json.optString("bottomTips");
            if (JSONObject.NULL.toString().equals(showToastData.bottomTips)) {
                showToastData.bottomTips = "";
            }
            showToastData.rightIcon = json.optString("rightIcon");
            if (JSONObject.NULL.toString().equals(showToastData.rightIcon)) {
                showToastData.rightIcon = "";
            }
            showToastData.rightTips = json.optString("rightTips");
            if (JSONObject.NULL.toString().equals(showToastData.rightTips)) {
                showToastData.rightTips = "";
            }
        }
    }

    @Override
    public JSONObject toJson(ShowToastData showToastData, JSONObject json) {
        // Any value other than the PatchProxyResult.class sentinel is returned as the result.
        Object result = PatchProxy.applyTwoRefs(showToastData, json, this, ShowToastDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        String message = showToastData.message;
        // Each field is tested on its own, so an object with only a message set produces a single
        // "message" key.
        if (message != null && !message.equals("")) {
            JsonHelper.putValue(json, "message", showToastData.message);
        }
        String type = showToastData.type;
        if (type != null && !type.equals("")) {
            JsonHelper.putValue(json, "type", showToastData.type);
        }
        String iconSrc = showToastData.iconSrc;
        if (iconSrc != null && !iconSrc.equals("")) {
            JsonHelper.putValue(json, "iconSrc", showToastData.iconSrc);
        }
        String bottomTips = showToastData.bottomTips;
        if (bottomTips != null && !bottomTips.equals("")) {
            JsonHelper.putValue(json, "bottomTips", showToastData.bottomTips);
        }
        String rightIcon = showToastData.rightIcon;
        if (rightIcon != null && !rightIcon.equals("")) {
            JsonHelper.putValue(json, "rightIcon", showToastData.rightIcon);
        }
        String rightTips = showToastData.rightTips;
        if (rightTips != null && !rightTips.equals("")) {
            JsonHelper.putValue(json, "rightTips", showToastData.rightTips);
        }
        return json;
    }

    @Override
    public JSONObject toJson(ShowToastData showToastData) {
        Object result = PatchProxy.applyOneRefs(showToastData, this, ShowToastDataHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Delegates with a null target so a new JSONObject is allocated.
        return toJson(showToastData, (JSONObject) null);
    }
}
