package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdUrlInfo to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class AdUrlInfoHolder implements IJsonParseHolder<KwaiAdInfo.AdUrlInfo> {
    @Override
    public void parseJson(KwaiAdInfo.AdUrlInfo adUrlInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adUrlInfo.cdn = json.optString("cdn");
        if (JSONObject.NULL.toString().equals(adUrlInfo.cdn)) {
            adUrlInfo.cdn = "";
        }
        adUrlInfo.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(adUrlInfo.url)) {
            adUrlInfo.url = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdUrlInfo adUrlInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adUrlInfo.cdn != null && !adUrlInfo.cdn.equals("")) {
            JsonHelper.putValue(json, "cdn", adUrlInfo.cdn);
        }
        if (adUrlInfo.url != null && !adUrlInfo.url.equals("")) {
            JsonHelper.putValue(json, "url", adUrlInfo.url);
        }
        return json;
    }
}
