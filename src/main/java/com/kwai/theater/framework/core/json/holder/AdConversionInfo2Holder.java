package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdConversionInfo2 to and from JSON, one key a field under the field's name;
 * toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdConversionInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdConversionInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdConversionInfo2 adConversionInfo2, JSONObject json) {
        if (json == null) {
            return;
        }
        adConversionInfo2.conversionType = json.optInt("conversionType");
        adConversionInfo2.downloadUrl = json.optString("downloadUrl");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.downloadUrl)) {
            adConversionInfo2.downloadUrl = "";
        }
        adConversionInfo2.deeplink = json.optString("deeplink");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.deeplink)) {
            adConversionInfo2.deeplink = "";
        }
        adConversionInfo2.h5Url = json.optString("h5Url");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.h5Url)) {
            adConversionInfo2.h5Url = "";
        }
        adConversionInfo2.appPackageName = json.optString("appPackageName");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.appPackageName)) {
            adConversionInfo2.appPackageName = "";
        }
        adConversionInfo2.appName = json.optString("appName");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.appName)) {
            adConversionInfo2.appName = "";
        }
        adConversionInfo2.appIcon = json.optString("appIcon");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.appIcon)) {
            adConversionInfo2.appIcon = "";
        }
        adConversionInfo2.smallAppOriginId = json.optString("smallAppOriginId");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.smallAppOriginId)) {
            adConversionInfo2.smallAppOriginId = "";
        }
        adConversionInfo2.smallAppJumpUrl = json.optString("smallAppJumpUrl");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.smallAppJumpUrl)) {
            adConversionInfo2.smallAppJumpUrl = "";
        }
        adConversionInfo2.marketUrl = json.optString("marketUrl");
        if (JSONObject.NULL.toString().equals(adConversionInfo2.marketUrl)) {
            adConversionInfo2.marketUrl = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdConversionInfo2 adConversionInfo2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adConversionInfo2.conversionType != 0) {
            JsonHelper.putValue(json, "conversionType", adConversionInfo2.conversionType);
        }
        if (adConversionInfo2.downloadUrl != null && !adConversionInfo2.downloadUrl.equals("")) {
            JsonHelper.putValue(json, "downloadUrl", adConversionInfo2.downloadUrl);
        }
        if (adConversionInfo2.deeplink != null && !adConversionInfo2.deeplink.equals("")) {
            JsonHelper.putValue(json, "deeplink", adConversionInfo2.deeplink);
        }
        if (adConversionInfo2.h5Url != null && !adConversionInfo2.h5Url.equals("")) {
            JsonHelper.putValue(json, "h5Url", adConversionInfo2.h5Url);
        }
        if (adConversionInfo2.appPackageName != null && !adConversionInfo2.appPackageName.equals("")) {
            JsonHelper.putValue(json, "appPackageName", adConversionInfo2.appPackageName);
        }
        if (adConversionInfo2.appName != null && !adConversionInfo2.appName.equals("")) {
            JsonHelper.putValue(json, "appName", adConversionInfo2.appName);
        }
        if (adConversionInfo2.appIcon != null && !adConversionInfo2.appIcon.equals("")) {
            JsonHelper.putValue(json, "appIcon", adConversionInfo2.appIcon);
        }
        if (adConversionInfo2.smallAppOriginId != null && !adConversionInfo2.smallAppOriginId.equals("")) {
            JsonHelper.putValue(json, "smallAppOriginId", adConversionInfo2.smallAppOriginId);
        }
        if (adConversionInfo2.smallAppJumpUrl != null && !adConversionInfo2.smallAppJumpUrl.equals("")) {
            JsonHelper.putValue(json, "smallAppJumpUrl", adConversionInfo2.smallAppJumpUrl);
        }
        if (adConversionInfo2.marketUrl != null && !adConversionInfo2.marketUrl.equals("")) {
            JsonHelper.putValue(json, "marketUrl", adConversionInfo2.marketUrl);
        }
        return json;
    }
}
