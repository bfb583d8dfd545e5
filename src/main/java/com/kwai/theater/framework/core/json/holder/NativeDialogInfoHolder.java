package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps NativeDialogInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class NativeDialogInfoHolder implements IJsonParseHolder<NativeDialogInfo> {
    @Override
    public void parseJson(NativeDialogInfo nativeDialogInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        nativeDialogInfo.id = json.optString("id");
        if (JSONObject.NULL.toString().equals(nativeDialogInfo.id)) {
            nativeDialogInfo.id = "";
        }
        nativeDialogInfo.taskToken = json.optString("taskToken");
        if (JSONObject.NULL.toString().equals(nativeDialogInfo.taskToken)) {
            nativeDialogInfo.taskToken = "";
        }
        nativeDialogInfo.disableBgColor = json.optBoolean("disableBgColor");
        nativeDialogInfo.withInOutAnimation = json.optBoolean("withInOutAnimation");
        nativeDialogInfo.taskId = json.optInt("taskId");
        nativeDialogInfo.pageName = json.optString("pageName");
        if (JSONObject.NULL.toString().equals(nativeDialogInfo.pageName)) {
            nativeDialogInfo.pageName = "";
        }
        nativeDialogInfo.atHomePage = json.optBoolean("atHomePage");
        nativeDialogInfo.data = json.optString("data");
        if (JSONObject.NULL.toString().equals(nativeDialogInfo.data)) {
            nativeDialogInfo.data = "";
        }
    }

    @Override
    public JSONObject toJson(NativeDialogInfo nativeDialogInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (nativeDialogInfo.id != null && !nativeDialogInfo.id.equals("")) {
            JsonHelper.putValue(json, "id", nativeDialogInfo.id);
        }
        if (nativeDialogInfo.taskToken != null && !nativeDialogInfo.taskToken.equals("")) {
            JsonHelper.putValue(json, "taskToken", nativeDialogInfo.taskToken);
        }
        if (nativeDialogInfo.disableBgColor) {
            JsonHelper.putValue(json, "disableBgColor", nativeDialogInfo.disableBgColor);
        }
        if (nativeDialogInfo.withInOutAnimation) {
            JsonHelper.putValue(json, "withInOutAnimation", nativeDialogInfo.withInOutAnimation);
        }
        if (nativeDialogInfo.taskId != 0) {
            JsonHelper.putValue(json, "taskId", nativeDialogInfo.taskId);
        }
        if (nativeDialogInfo.pageName != null && !nativeDialogInfo.pageName.equals("")) {
            JsonHelper.putValue(json, "pageName", nativeDialogInfo.pageName);
        }
        if (nativeDialogInfo.atHomePage) {
            JsonHelper.putValue(json, "atHomePage", nativeDialogInfo.atHomePage);
        }
        if (nativeDialogInfo.data != null && !nativeDialogInfo.data.equals("")) {
            JsonHelper.putValue(json, "data", nativeDialogInfo.data);
        }
        return json;
    }
}
