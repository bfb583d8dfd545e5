package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.feedAd.banner.util.BannerAdCountInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps BannerAdCountInfo (the banner's day count kept in KV storage) to and from JSON under the
 * fields' names; zeros are left out.
 */
public class BannerAdCountInfoHolder implements IJsonParseHolder<BannerAdCountInfo> {
    @Override
    public void parseJson(BannerAdCountInfo bannerAdCountInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        bannerAdCountInfo.closeCount = json.optInt("closeCount");
        bannerAdCountInfo.lastShowTimestamp = json.optLong("lastShowTimestamp");
    }

    @Override
    public JSONObject toJson(BannerAdCountInfo bannerAdCountInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (bannerAdCountInfo.closeCount != 0) {
            JsonHelper.putValue(json, "closeCount", bannerAdCountInfo.closeCount);
        }
        if (bannerAdCountInfo.lastShowTimestamp != 0) {
            JsonHelper.putValue(json, "lastShowTimestamp", bannerAdCountInfo.lastShowTimestamp);
        }
        return json;
    }
}
