package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.RelationInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class RelationInfoHolder implements IJsonParseHolder<KwaiAdInfo.RelationInfo> {
    @Override
    public void parseJson(KwaiAdInfo.RelationInfo relationInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        relationInfo.follow = json.optBoolean("follow");
        relationInfo.toKwaiUserId = json.optLong("toKwaiUserId");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.RelationInfo relationInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (relationInfo.follow) {
            JsonHelper.putValue(json, "follow", relationInfo.follow);
        }
        if (relationInfo.toKwaiUserId != 0) {
            JsonHelper.putValue(json, "toKwaiUserId", relationInfo.toKwaiUserId);
        }
        return json;
    }
}
