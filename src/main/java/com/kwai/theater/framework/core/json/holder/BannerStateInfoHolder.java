package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.banner.BannerStateInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps BannerStateInfo (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class BannerStateInfoHolder implements IJsonParseHolder<BannerStateInfo> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(BannerStateInfo bannerStateInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(bannerStateInfo, json);
        bannerStateInfo.adInfoErrorCode = json.optInt("adInfoErrorCode");
        bannerStateInfo.adType = json.optInt("adType");
        bannerStateInfo.bannerShowStatus = json.optInt("bannerShowStatus");
        bannerStateInfo.ecpm = json.optLong("ecpm");
        bannerStateInfo.loadStatus = json.optInt("loadStatus");
        bannerStateInfo.requestCost = json.optLong("requestCost");
        bannerStateInfo.tubeId = json.optString("tubeId");
        if (JSONObject.NULL.toString().equals(bannerStateInfo.tubeId)) {
            bannerStateInfo.tubeId = "";
        }
    }

    @Override
    public JSONObject toJson(BannerStateInfo bannerStateInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(bannerStateInfo, json);
        if (bannerStateInfo.adInfoErrorCode != 0) {
            JsonHelper.putValue(json, "adInfoErrorCode", bannerStateInfo.adInfoErrorCode);
        }
        if (bannerStateInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", bannerStateInfo.adType);
        }
        if (bannerStateInfo.bannerShowStatus != 0) {
            JsonHelper.putValue(json, "bannerShowStatus", bannerStateInfo.bannerShowStatus);
        }
        if (bannerStateInfo.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", bannerStateInfo.ecpm);
        }
        if (bannerStateInfo.loadStatus != 0) {
            JsonHelper.putValue(json, "loadStatus", bannerStateInfo.loadStatus);
        }
        if (bannerStateInfo.requestCost != 0) {
            JsonHelper.putValue(json, "requestCost", bannerStateInfo.requestCost);
        }
        if (bannerStateInfo.tubeId != null && !bannerStateInfo.tubeId.equals("")) {
            JsonHelper.putValue(json, "tubeId", bannerStateInfo.tubeId);
        }
        return json;
    }
}
