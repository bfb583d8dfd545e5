package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import org.json.JSONObject;

/** Maps AdInfo.SmallAppJumpInfo to and from JSON under the field names; empty values are left out. */
public class SmallAppJumpInfoHolder implements IJsonParseHolder<AdInfo.SmallAppJumpInfo> {
    @Override
    public void parseJson(AdInfo.SmallAppJumpInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.mediaSmallAppId = json.optString("mediaSmallAppId");
        info.originId = json.optString("originId");
        info.smallAppJumpUrl = json.optString("smallAppJumpUrl");
    }

    @Override
    public JSONObject toJson(AdInfo.SmallAppJumpInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        AdConversionInfoHolder.putIfSet(json, "mediaSmallAppId", info.mediaSmallAppId);
        AdConversionInfoHolder.putIfSet(json, "originId", info.originId);
        AdConversionInfoHolder.putIfSet(json, "smallAppJumpUrl", info.smallAppJumpUrl);
        return json;
    }
}
