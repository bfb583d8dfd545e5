package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.XifanStyleInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class XifanStyleInfoHolder implements IJsonParseHolder<KwaiAdInfo.XifanStyleInfo> {
    @Override
    public void parseJson(KwaiAdInfo.XifanStyleInfo xifanStyleInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        xifanStyleInfo.sceneType = json.optInt("sceneType");
        xifanStyleInfo.showFeedAdBottomArea = json.optBoolean("showFeedAdBottomArea");
        xifanStyleInfo.xifanMixBarInfo = new KwaiAdInfo.XifanMixBarInfo();
        xifanStyleInfo.xifanMixBarInfo.parseJson(json.optJSONObject("xifanMixBarInfo"));
        xifanStyleInfo.xifanBottomBannerInfo = new KwaiAdInfo.XifanBottomBannerInfo();
        xifanStyleInfo.xifanBottomBannerInfo.parseJson(json.optJSONObject("xifanBottomBannerInfo"));
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.XifanStyleInfo xifanStyleInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (xifanStyleInfo.sceneType != 0) {
            JsonHelper.putValue(json, "sceneType", xifanStyleInfo.sceneType);
        }
        if (xifanStyleInfo.showFeedAdBottomArea) {
            JsonHelper.putValue(json, "showFeedAdBottomArea", xifanStyleInfo.showFeedAdBottomArea);
        }
        if (xifanStyleInfo.xifanMixBarInfo != null) {
            JsonHelper.putValue(json, "xifanMixBarInfo", xifanStyleInfo.xifanMixBarInfo);
        }
        if (xifanStyleInfo.xifanBottomBannerInfo != null) {
            JsonHelper.putValue(json, "xifanBottomBannerInfo", xifanStyleInfo.xifanBottomBannerInfo);
        }
        return json;
    }
}
