package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.adLive.config.net.LiveCommonData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps LiveCommonData, the room's common start data (its stream id first of all).
 */
public class LiveCommonDataHolder implements IJsonParseHolder<LiveCommonData> {
    public void parseJson(LiveCommonData data, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        data.attach = jsonObject.optString("attach");
        data.isAnonymousLive = jsonObject.optBoolean("isAnonymousLive");
        data.liveStreamId = jsonObject.optString("liveStreamId");
        data.locale = jsonObject.optString("locale");
        data.multiTabLive = jsonObject.optBoolean("multiTabLive");
        data.serverExpTag = jsonObject.optString("serverExpTag");
        data.streamType = jsonObject.optInt("streamType");
    }

    public JSONObject toJson(LiveCommonData data, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonHelper.putValue(jsonObject, "attach", data.attach);
        JsonHelper.putValue(jsonObject, "isAnonymousLive", data.isAnonymousLive);
        JsonHelper.putValue(jsonObject, "liveStreamId", data.liveStreamId);
        JsonHelper.putValue(jsonObject, "locale", data.locale);
        JsonHelper.putValue(jsonObject, "multiTabLive", data.multiTabLive);
        JsonHelper.putValue(jsonObject, "serverExpTag", data.serverExpTag);
        JsonHelper.putValue(jsonObject, "streamType", data.streamType);
        return jsonObject;
    }
}
