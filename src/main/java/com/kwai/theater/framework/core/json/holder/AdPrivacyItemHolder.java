package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdPrivacyItem to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdPrivacyItemHolder implements IJsonParseHolder<KwaiAdInfo.AdPrivacyItem> {
    @Override
    public void parseJson(KwaiAdInfo.AdPrivacyItem adPrivacyItem, JSONObject json) {
        if (json == null) {
            return;
        }
        adPrivacyItem.linkText = json.optString("linkText");
        if (JSONObject.NULL.toString().equals(adPrivacyItem.linkText)) {
            adPrivacyItem.linkText = "";
        }
        adPrivacyItem.linkUrl = json.optString("linkUrl");
        if (JSONObject.NULL.toString().equals(adPrivacyItem.linkUrl)) {
            adPrivacyItem.linkUrl = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdPrivacyItem adPrivacyItem, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adPrivacyItem.linkText != null && !adPrivacyItem.linkText.equals("")) {
            JsonHelper.putValue(json, "linkText", adPrivacyItem.linkText);
        }
        if (adPrivacyItem.linkUrl != null && !adPrivacyItem.linkUrl.equals("")) {
            JsonHelper.putValue(json, "linkUrl", adPrivacyItem.linkUrl);
        }
        return json;
    }
}
