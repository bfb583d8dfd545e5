/*
 * Copies an ad-browse setting between an AdStyleInfo.AdBrowseInfo and a JSONObject. parseFromJson
 * fills the model from JSON, and toJson writes it back under the same three keys. Writing omits
 * zero numbers and empty text, and parsing turns an absent key into 0 or "", so a model
 * round-trips unchanged.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.response.model.AdStyleInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class AdBrowseInfoJsonHolder implements JsonHolder<AdStyleInfo.AdBrowseInfo> {
    @Override
    public void parseFromJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or not numeric, which is the same value toJson
        // leaves out.
        adBrowseInfo.enableAdBrowse = jsonObject.optInt("enableAdBrowse");
        adBrowseInfo.adBrowseDuration = jsonObject.optInt("adBrowseDuration");
        adBrowseInfo.rewardDescription = jsonObject.optString("rewardDescription");
        // optString turns a JSON null into the text "null", so this check maps it, and a literal
        // "null" string too, back to empty.
        if (JSONObject.NULL.toString().equals(adBrowseInfo.rewardDescription)) {
            adBrowseInfo.rewardDescription = "";
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (adBrowseInfo.enableAdBrowse != 0) {
            JsonUtils.putInt(jsonObject, "enableAdBrowse", adBrowseInfo.enableAdBrowse);
        }
        if (adBrowseInfo.adBrowseDuration != 0) {
            JsonUtils.putInt(jsonObject, "adBrowseDuration", adBrowseInfo.adBrowseDuration);
        }
        if (adBrowseInfo.rewardDescription != null && !adBrowseInfo.rewardDescription.equals("")) {
            JsonUtils.putString(jsonObject, "rewardDescription", adBrowseInfo.rewardDescription);
        }
        return jsonObject;
    }
}
