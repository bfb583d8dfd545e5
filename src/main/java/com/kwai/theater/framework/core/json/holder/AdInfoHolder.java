package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class AdInfoHolder implements IJsonParseHolder<AdInfo> {
    @Override
    public void parseJson(AdInfo adInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
        adInfo.adBaseInfo.parseJson(json.optJSONObject("adBaseInfo"));
        adInfo.advertiserInfo = new AdInfo.AdvertiserInfo();
        adInfo.advertiserInfo.parseJson(json.optJSONObject("advertiserInfo"));
        adInfo.adRewardInfo = new AdInfo.AdRewardInfo();
        adInfo.adRewardInfo.parseJson(json.optJSONObject("adRewardInfo"));
        adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
        adInfo.adMaterialInfo.parseJson(json.optJSONObject("adMaterialInfo"));
        adInfo.adConversionInfo = new AdInfo.AdConversionInfo();
        adInfo.adConversionInfo.parseJson(json.optJSONObject("adConversionInfo"));
        adInfo.unDownloadConf = new AdInfo.UnDownloadConf();
        adInfo.unDownloadConf.parseJson(json.optJSONObject("unDownloadConf"));
    }

    @Override
    public JSONObject toJson(AdInfo adInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adInfo.adBaseInfo != null) {
            JsonHelper.putValue(json, "adBaseInfo", adInfo.adBaseInfo);
        }
        if (adInfo.advertiserInfo != null) {
            JsonHelper.putValue(json, "advertiserInfo", adInfo.advertiserInfo);
        }
        if (adInfo.adRewardInfo != null) {
            JsonHelper.putValue(json, "adRewardInfo", adInfo.adRewardInfo);
        }
        if (adInfo.adMaterialInfo != null) {
            JsonHelper.putValue(json, "adMaterialInfo", adInfo.adMaterialInfo);
        }
        if (adInfo.adConversionInfo != null) {
            JsonHelper.putValue(json, "adConversionInfo", adInfo.adConversionInfo);
        }
        if (adInfo.unDownloadConf != null) {
            JsonHelper.putValue(json, "unDownloadConf", adInfo.unDownloadConf);
        }
        return json;
    }
}
