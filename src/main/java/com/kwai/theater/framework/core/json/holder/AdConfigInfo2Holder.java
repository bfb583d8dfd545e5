package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdConfigInfo2 to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdConfigInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdConfigInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdConfigInfo2 adConfigInfo2, JSONObject json) {
        if (json == null) {
            return;
        }
        adConfigInfo2.playLogNs = new ArrayList<>();
        JSONArray playLogNsArray = json.optJSONArray("playLogNs");
        if (playLogNsArray != null) {
            for (int i = 0; i < playLogNsArray.length(); i++) {
                adConfigInfo2.playLogNs.add(playLogNsArray.optInt(i));
            }
        }
        adConfigInfo2.ip = json.optString("ip");
        if (JSONObject.NULL.toString().equals(adConfigInfo2.ip)) {
            adConfigInfo2.ip = "";
        }
        adConfigInfo2.showDownloadDialog = json.optBoolean("showDownloadDialog");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdConfigInfo2 adConfigInfo2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adConfigInfo2.playLogNs != null) {
            JsonHelper.putValue(json, "playLogNs", adConfigInfo2.playLogNs);
        }
        if (adConfigInfo2.ip != null && !adConfigInfo2.ip.equals("")) {
            JsonHelper.putValue(json, "ip", adConfigInfo2.ip);
        }
        if (adConfigInfo2.showDownloadDialog) {
            JsonHelper.putValue(json, "showDownloadDialog", adConfigInfo2.showDownloadDialog);
        }
        return json;
    }
}
