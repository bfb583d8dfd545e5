package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.model.BannerInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps BannerInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class BannerInfoHolder implements IJsonParseHolder<BannerInfo> {
    @Override
    public void parseJson(BannerInfo bannerInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        bannerInfo.speed = json.optDouble("speed");
        bannerInfo.banners = new ArrayList<>();
        JSONArray bannersArray = json.optJSONArray("banners");
        if (bannersArray != null) {
            JSONArray array = bannersArray;
            for (int i = 0; i < array.length(); i++) {
                BannerData item = new BannerData();
                item.parseJson(array.optJSONObject(i));
                bannerInfo.banners.add(item);
            }
        }
    }

    @Override
    public JSONObject toJson(BannerInfo bannerInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (bannerInfo.speed != 0) {
            JsonHelper.putValue(json, "speed", bannerInfo.speed);
        }
        if (bannerInfo.banners != null) {
            JsonHelper.putValue(json, "banners", bannerInfo.banners);
        }
        return json;
    }
}
