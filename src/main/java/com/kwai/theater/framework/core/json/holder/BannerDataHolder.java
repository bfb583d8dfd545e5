package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps BannerData to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class BannerDataHolder implements IJsonParseHolder<BannerData> {
    @Override
    public void parseJson(BannerData bannerData, JSONObject json) {
        if (json == null) {
            return;
        }
        bannerData.imageUrl = json.optString("imageUrl");
        if (JSONObject.NULL.toString().equals(bannerData.imageUrl)) {
            bannerData.imageUrl = "";
        }
        bannerData.clickAction = new ClickAction();
        bannerData.clickAction.parseJson(json.optJSONObject("clickAction"));
    }

    @Override
    public JSONObject toJson(BannerData bannerData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (bannerData.imageUrl != null && !bannerData.imageUrl.equals("")) {
            JsonHelper.putValue(json, "imageUrl", bannerData.imageUrl);
        }
        if (bannerData.clickAction != null) {
            JsonHelper.putValue(json, "clickAction", bannerData.clickAction);
        }
        return json;
    }
}
