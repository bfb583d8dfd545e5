package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdCoverInfo2 to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdCoverInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdCoverInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdCoverInfo2 adCoverInfo2, JSONObject json) {
        if (json == null) {
            return;
        }
        adCoverInfo2.coverUrls = new ArrayList<>();
        JSONArray coverUrlsArray = json.optJSONArray("coverUrls");
        if (coverUrlsArray != null) {
            for (int i = 0; i < coverUrlsArray.length(); i++) {
                KwaiAdInfo.AdUrlInfo item = new KwaiAdInfo.AdUrlInfo();
                item.parseJson(coverUrlsArray.optJSONObject(i));
                adCoverInfo2.coverUrls.add(item);
            }
        }
        adCoverInfo2.width = json.optInt("width");
        adCoverInfo2.height = json.optInt("height");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdCoverInfo2 adCoverInfo2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adCoverInfo2.coverUrls != null) {
            JsonHelper.putValue(json, "coverUrls", adCoverInfo2.coverUrls);
        }
        if (adCoverInfo2.width != 0) {
            JsonHelper.putValue(json, "width", adCoverInfo2.width);
        }
        if (adCoverInfo2.height != 0) {
            JsonHelper.putValue(json, "height", adCoverInfo2.height);
        }
        return json;
    }
}
