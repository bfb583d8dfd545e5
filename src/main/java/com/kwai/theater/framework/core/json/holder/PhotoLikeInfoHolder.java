package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.PhotoLikeInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class PhotoLikeInfoHolder implements IJsonParseHolder<KwaiAdInfo.PhotoLikeInfo> {
    @Override
    public void parseJson(KwaiAdInfo.PhotoLikeInfo photoLikeInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        photoLikeInfo.photoId = json.optString("photoId");
        if (JSONObject.NULL.toString().equals(photoLikeInfo.photoId)) {
            photoLikeInfo.photoId = "";
        }
        photoLikeInfo.like = json.optBoolean("like");
        photoLikeInfo.likeCount = json.optLong("likeCount");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.PhotoLikeInfo photoLikeInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (photoLikeInfo.photoId != null && !photoLikeInfo.photoId.equals("")) {
            JsonHelper.putValue(json, "photoId", photoLikeInfo.photoId);
        }
        if (photoLikeInfo.like) {
            JsonHelper.putValue(json, "like", photoLikeInfo.like);
        }
        if (photoLikeInfo.likeCount != 0) {
            JsonHelper.putValue(json, "likeCount", photoLikeInfo.likeCount);
        }
        return json;
    }
}
