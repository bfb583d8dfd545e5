package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdInfo.AdConversionInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults.
 */
public class AdConversionInfoHolder implements IJsonParseHolder<AdInfo.AdConversionInfo> {
    @Override
    public void parseJson(AdInfo.AdConversionInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.h5Url = json.optString("h5Url");
        info.deeplinkUrl = json.optString("deeplinkUrl");
        info.appDownloadUrl = json.optString("appDownloadUrl");
        info.marketUrl = json.optString("marketUrl");
        info.retryH5TimeStep = json.optLong("retryH5TimeStep");
        info.smallAppJumpInfo = new AdInfo.SmallAppJumpInfo();
        info.smallAppJumpInfo.parseJson(json.optJSONObject("smallAppJumpInfo"));
    }

    @Override
    public JSONObject toJson(AdInfo.AdConversionInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        putIfSet(json, "h5Url", info.h5Url);
        putIfSet(json, "deeplinkUrl", info.deeplinkUrl);
        putIfSet(json, "appDownloadUrl", info.appDownloadUrl);
        putIfSet(json, "marketUrl", info.marketUrl);
        if (info.retryH5TimeStep != 0) {
            JsonHelper.putValue(json, "retryH5TimeStep", info.retryH5TimeStep);
        }
        if (info.smallAppJumpInfo != null) {
            JsonHelper.putValue(json, "smallAppJumpInfo", info.smallAppJumpInfo);
        }
        return json;
    }

    static void putIfSet(JSONObject json, String key, String value) {
        if (value != null && !value.isEmpty()) {
            JsonHelper.putValue(json, key, value);
        }
    }
}
