package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdNativeMixBar to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdNativeMixBarHolder implements IJsonParseHolder<KwaiAdInfo.AdNativeMixBar> {
    @Override
    public void parseJson(KwaiAdInfo.AdNativeMixBar adNativeMixBar, JSONObject json) {
        if (json == null) {
            return;
        }
        adNativeMixBar.actionbarType = json.optString("actionbarType");
        if (JSONObject.NULL.toString().equals(adNativeMixBar.actionbarType)) {
            adNativeMixBar.actionbarType = "";
        }
        adNativeMixBar.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(adNativeMixBar.title)) {
            adNativeMixBar.title = "";
        }
        adNativeMixBar.description = json.optString("description");
        if (JSONObject.NULL.toString().equals(adNativeMixBar.description)) {
            adNativeMixBar.description = "";
        }
        adNativeMixBar.iconUrl = json.optString("iconUrl");
        if (JSONObject.NULL.toString().equals(adNativeMixBar.iconUrl)) {
            adNativeMixBar.iconUrl = "";
        }
        adNativeMixBar.actionbarText = json.optString("actionbarText");
        if (JSONObject.NULL.toString().equals(adNativeMixBar.actionbarText)) {
            adNativeMixBar.actionbarText = "";
        }
        adNativeMixBar.actionbarBgColor = json.optString("actionbarBgColor");
        if (JSONObject.NULL.toString().equals(adNativeMixBar.actionbarBgColor)) {
            adNativeMixBar.actionbarBgColor = "";
        }
        adNativeMixBar.cardShowTime = json.optLong("cardShowTime");
        adNativeMixBar.actionbarColorChangeTime = json.optLong("actionbarColorChangeTime");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdNativeMixBar adNativeMixBar, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adNativeMixBar.actionbarType != null && !adNativeMixBar.actionbarType.equals("")) {
            JsonHelper.putValue(json, "actionbarType", adNativeMixBar.actionbarType);
        }
        if (adNativeMixBar.title != null && !adNativeMixBar.title.equals("")) {
            JsonHelper.putValue(json, "title", adNativeMixBar.title);
        }
        if (adNativeMixBar.description != null && !adNativeMixBar.description.equals("")) {
            JsonHelper.putValue(json, "description", adNativeMixBar.description);
        }
        if (adNativeMixBar.iconUrl != null && !adNativeMixBar.iconUrl.equals("")) {
            JsonHelper.putValue(json, "iconUrl", adNativeMixBar.iconUrl);
        }
        if (adNativeMixBar.actionbarText != null && !adNativeMixBar.actionbarText.equals("")) {
            JsonHelper.putValue(json, "actionbarText", adNativeMixBar.actionbarText);
        }
        if (adNativeMixBar.actionbarBgColor != null && !adNativeMixBar.actionbarBgColor.equals("")) {
            JsonHelper.putValue(json, "actionbarBgColor", adNativeMixBar.actionbarBgColor);
        }
        if (adNativeMixBar.cardShowTime != 0) {
            JsonHelper.putValue(json, "cardShowTime", adNativeMixBar.cardShowTime);
        }
        if (adNativeMixBar.actionbarColorChangeTime != 0) {
            JsonHelper.putValue(json, "actionbarColorChangeTime", adNativeMixBar.actionbarColorChangeTime);
        }
        return json;
    }
}
