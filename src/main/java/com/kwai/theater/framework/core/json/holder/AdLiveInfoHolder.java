package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdLiveInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdLiveInfoHolder implements IJsonParseHolder<KwaiAdInfo.AdLiveInfo> {
    @Override
    public void parseJson(KwaiAdInfo.AdLiveInfo adLiveInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adLiveInfo.liveStreamId = json.optLong("liveStreamId");
        adLiveInfo.liveStreamIdEncStr = json.optString("liveStreamIdEncStr");
        if (JSONObject.NULL.toString().equals(adLiveInfo.liveStreamIdEncStr)) {
            adLiveInfo.liveStreamIdEncStr = "";
        }
        adLiveInfo.authorId = json.optLong("authorId");
        adLiveInfo.playInfo = json.optString("playInfo");
        if (JSONObject.NULL.toString().equals(adLiveInfo.playInfo)) {
            adLiveInfo.playInfo = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdLiveInfo adLiveInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adLiveInfo.liveStreamId != 0) {
            JsonHelper.putValue(json, "liveStreamId", adLiveInfo.liveStreamId);
        }
        if (adLiveInfo.liveStreamIdEncStr != null && !adLiveInfo.liveStreamIdEncStr.equals("")) {
            JsonHelper.putValue(json, "liveStreamIdEncStr", adLiveInfo.liveStreamIdEncStr);
        }
        if (adLiveInfo.authorId != 0) {
            JsonHelper.putValue(json, "authorId", adLiveInfo.authorId);
        }
        if (adLiveInfo.playInfo != null && !adLiveInfo.playInfo.equals("")) {
            JsonHelper.putValue(json, "playInfo", adLiveInfo.playInfo);
        }
        return json;
    }
}
