package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdPrivacyOption to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdPrivacyOptionHolder implements IJsonParseHolder<KwaiAdInfo.AdPrivacyOption> {
    @Override
    public void parseJson(KwaiAdInfo.AdPrivacyOption adPrivacyOption, JSONObject json) {
        if (json == null) {
            return;
        }
        adPrivacyOption.h5Data = json.optString("h5Data");
        if (JSONObject.NULL.toString().equals(adPrivacyOption.h5Data)) {
            adPrivacyOption.h5Data = "";
        }
        adPrivacyOption.appDisplayText = json.optString("appDisplayText");
        if (JSONObject.NULL.toString().equals(adPrivacyOption.appDisplayText)) {
            adPrivacyOption.appDisplayText = "";
        }
        adPrivacyOption.links = new ArrayList<>();
        JSONArray linksArray = json.optJSONArray("links");
        if (linksArray != null) {
            for (int i = 0; i < linksArray.length(); i++) {
                KwaiAdInfo.AdPrivacyItem item = new KwaiAdInfo.AdPrivacyItem();
                item.parseJson(linksArray.optJSONObject(i));
                adPrivacyOption.links.add(item);
            }
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdPrivacyOption adPrivacyOption, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adPrivacyOption.h5Data != null && !adPrivacyOption.h5Data.equals("")) {
            JsonHelper.putValue(json, "h5Data", adPrivacyOption.h5Data);
        }
        if (adPrivacyOption.appDisplayText != null && !adPrivacyOption.appDisplayText.equals("")) {
            JsonHelper.putValue(json, "appDisplayText", adPrivacyOption.appDisplayText);
        }
        if (adPrivacyOption.links != null) {
            JsonHelper.putValue(json, "links", adPrivacyOption.links);
        }
        return json;
    }
}
