package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdTrackInfo2 to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdTrackInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdTrackInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdTrackInfo2 adTrackInfo2, JSONObject json) {
        if (json == null) {
            return;
        }
        adTrackInfo2.adActionType = json.optInt("adActionType");
        adTrackInfo2.trackUrl = json.optString("trackUrl");
        if (JSONObject.NULL.toString().equals(adTrackInfo2.trackUrl)) {
            adTrackInfo2.trackUrl = "";
        }
        adTrackInfo2.urlOperationType = json.optInt("urlOperationType");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdTrackInfo2 adTrackInfo2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adTrackInfo2.adActionType != 0) {
            JsonHelper.putValue(json, "adActionType", adTrackInfo2.adActionType);
        }
        if (adTrackInfo2.trackUrl != null && !adTrackInfo2.trackUrl.equals("")) {
            JsonHelper.putValue(json, "trackUrl", adTrackInfo2.trackUrl);
        }
        if (adTrackInfo2.urlOperationType != 0) {
            JsonHelper.putValue(json, "urlOperationType", adTrackInfo2.urlOperationType);
        }
        return json;
    }
}
