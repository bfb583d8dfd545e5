/*
 * Moves a home-screen dialog's image URL, conversion URL, tab name and close-button flag between a
 * HomeCommonDialogInfo and JSON. fromJson overwrites the three strings, and toJson writes them
 * only when they are non-empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.home.HomeCommonDialogInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps HomeCommonDialogInfo to and from JSON. Parsing and writing are lossy for empty strings: an
 * empty URL or tab name is never written, so it reads back as empty again. An absent showCloseBtn
 * keeps the model's default (shown).
 */
public class HomeCommonDialogInfoHolder implements JsonHolder<HomeCommonDialogInfo> {
    @Override
    public void fromJson(HomeCommonDialogInfo homeCommonDialogInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString returns "" for an absent key and "null" for a JSON null, so after each check
        // the field is never null and a JSON null has become empty.
        homeCommonDialogInfo.popupPicUrl = jsonObject.optString("popupPicUrl");
        if (JSONObject.NULL.toString().equals(homeCommonDialogInfo.popupPicUrl)) {
            homeCommonDialogInfo.popupPicUrl = "";
        }
        homeCommonDialogInfo.conversionUrl = jsonObject.optString("conversionUrl");
        if (JSONObject.NULL.toString().equals(homeCommonDialogInfo.conversionUrl)) {
            homeCommonDialogInfo.conversionUrl = "";
        }
        homeCommonDialogInfo.tabName = jsonObject.optString("tabName");
        if (JSONObject.NULL.toString().equals(homeCommonDialogInfo.tabName)) {
            homeCommonDialogInfo.tabName = "";
        }
        // Passing the current value as the fallback means a missing or non-boolean entry leaves
        // showCloseBtn as it was before the call.
        homeCommonDialogInfo.showCloseBtn = jsonObject.optBoolean("showCloseBtn", homeCommonDialogInfo.showCloseBtn);
    }

    @Override
    public JSONObject toJson(HomeCommonDialogInfo homeCommonDialogInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (homeCommonDialogInfo.popupPicUrl != null && !homeCommonDialogInfo.popupPicUrl.equals("")) {
            JsonUtils.putString(jsonObject, "popupPicUrl", homeCommonDialogInfo.popupPicUrl);
        }
        if (homeCommonDialogInfo.conversionUrl != null && !homeCommonDialogInfo.conversionUrl.equals("")) {
            JsonUtils.putString(jsonObject, "conversionUrl", homeCommonDialogInfo.conversionUrl);
        }
        if (homeCommonDialogInfo.tabName != null && !homeCommonDialogInfo.tabName.equals("")) {
            JsonUtils.putString(jsonObject, "tabName", homeCommonDialogInfo.tabName);
        }
        // The flag is written in both states; skipping false here would make a later parse fall
        // back to whatever value the target model already holds.
        JsonUtils.putBoolean(jsonObject, "showCloseBtn", homeCommonDialogInfo.showCloseBtn);
        return jsonObject;
    }
}
