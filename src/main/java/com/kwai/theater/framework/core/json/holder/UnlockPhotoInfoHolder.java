package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps UnlockPhotoInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class UnlockPhotoInfoHolder implements IJsonParseHolder<UnlockPhotoInfo> {
    @Override
    public void parseJson(UnlockPhotoInfo unlockPhotoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        unlockPhotoInfo.episodePhotoId = json.optString("episodePhotoId");
        if (JSONObject.NULL.toString().equals(unlockPhotoInfo.episodePhotoId)) {
            unlockPhotoInfo.episodePhotoId = "";
        }
        unlockPhotoInfo.unlockType = json.optInt("unlockType");
    }

    @Override
    public JSONObject toJson(UnlockPhotoInfo unlockPhotoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (unlockPhotoInfo.episodePhotoId != null && !unlockPhotoInfo.episodePhotoId.equals("")) {
            JsonHelper.putValue(json, "episodePhotoId", unlockPhotoInfo.episodePhotoId);
        }
        if (unlockPhotoInfo.unlockType != 0) {
            JsonHelper.putValue(json, "unlockType", unlockPhotoInfo.unlockType);
        }
        return json;
    }
}
