package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.XifanBottomBannerInfo to and from JSON, one key a field under the field's name;
 * toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class XifanBottomBannerInfoHolder implements IJsonParseHolder<KwaiAdInfo.XifanBottomBannerInfo> {
    @Override
    public void parseJson(KwaiAdInfo.XifanBottomBannerInfo xifanBottomBannerInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        xifanBottomBannerInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(xifanBottomBannerInfo.title)) {
            xifanBottomBannerInfo.title = "";
        }
        xifanBottomBannerInfo.description = json.optString("description");
        if (JSONObject.NULL.toString().equals(xifanBottomBannerInfo.description)) {
            xifanBottomBannerInfo.description = "";
        }
        xifanBottomBannerInfo.iconUrl = json.optString("iconUrl");
        if (JSONObject.NULL.toString().equals(xifanBottomBannerInfo.iconUrl)) {
            xifanBottomBannerInfo.iconUrl = "";
        }
        xifanBottomBannerInfo.bannerAdBtnText = json.optString("bannerAdBtnText");
        if (JSONObject.NULL.toString().equals(xifanBottomBannerInfo.bannerAdBtnText)) {
            xifanBottomBannerInfo.bannerAdBtnText = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.XifanBottomBannerInfo xifanBottomBannerInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (xifanBottomBannerInfo.title != null && !xifanBottomBannerInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", xifanBottomBannerInfo.title);
        }
        if (xifanBottomBannerInfo.description != null && !xifanBottomBannerInfo.description.equals("")) {
            JsonHelper.putValue(json, "description", xifanBottomBannerInfo.description);
        }
        if (xifanBottomBannerInfo.iconUrl != null && !xifanBottomBannerInfo.iconUrl.equals("")) {
            JsonHelper.putValue(json, "iconUrl", xifanBottomBannerInfo.iconUrl);
        }
        if (xifanBottomBannerInfo.bannerAdBtnText != null && !xifanBottomBannerInfo.bannerAdBtnText.equals("")) {
            JsonHelper.putValue(json, "bannerAdBtnText", xifanBottomBannerInfo.bannerAdBtnText);
        }
        return json;
    }
}
