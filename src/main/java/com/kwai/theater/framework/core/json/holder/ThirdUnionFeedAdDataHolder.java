/*
 * Maps ThirdUnionFeedAdData to and from a JSONObject, with one key per field. parseJson fills each
 * field through org.json's opt getters, which default missing numbers to 0, flags to false and
 * strings to "". It also turns the "null" text produced for a JSON null into an empty string.
 * toJson writes only fields that differ from those defaults, so a round trip keeps every value
 * while the output stays small. The one-argument toJson creates the target object itself by
 * passing null.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.ThirdUnionFeedAdData;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ThirdUnionFeedAdDataHolder implements IJsonParseHolder<ThirdUnionFeedAdData> {
    @Override
    public void parseJson(ThirdUnionFeedAdData thirdUnionFeedAdData, JSONObject jsonObject) {
        // A null source returns before any assignment, so the object keeps its prior contents.
        if (jsonObject == null) {
            return;
        }
        // ecpm and photoId are read as longs; each defaults to 0 when the key is absent.
        thirdUnionFeedAdData.ecpm = jsonObject.optLong("ecpm");
        thirdUnionFeedAdData.title = jsonObject.optString("title");
        // optString renders a JSON null as "null", matching JSONObject.NULL.toString(); this maps
        // it to "". The same check follows every string field below, and a real string "null" is
        // also cleared.
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.title)) {
            thirdUnionFeedAdData.title = "";
        }
        thirdUnionFeedAdData.desc = jsonObject.optString("desc");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.desc)) {
            thirdUnionFeedAdData.desc = "";
        }
        thirdUnionFeedAdData.iconUrl = jsonObject.optString("iconUrl");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.iconUrl)) {
            thirdUnionFeedAdData.iconUrl = "";
        }
        thirdUnionFeedAdData.imageUrl = jsonObject.optString("imageUrl");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.imageUrl)) {
            thirdUnionFeedAdData.imageUrl = "";
        }
        // Like the other numbers, a missing key reads as 0, passed as the default since org.json's
        // optDouble would otherwise fall back to NaN.
        thirdUnionFeedAdData.videoDuration = jsonObject.optDouble("videoDuration", 0.0d);
        thirdUnionFeedAdData.videoUrl = jsonObject.optString("videoUrl");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.videoUrl)) {
            thirdUnionFeedAdData.videoUrl = "";
        }
        thirdUnionFeedAdData.buttonText = jsonObject.optString("buttonText");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.buttonText)) {
            thirdUnionFeedAdData.buttonText = "";
        }
        // isDownloadAd reads false when absent. adType (int) and adTypeStr (string) are read
        // independently, and nothing here keeps them consistent.
        thirdUnionFeedAdData.isDownloadAd = jsonObject.optBoolean("isDownloadAd");
        thirdUnionFeedAdData.adType = jsonObject.optInt("adType");
        thirdUnionFeedAdData.adTypeStr = jsonObject.optString("adTypeStr");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.adTypeStr)) {
            thirdUnionFeedAdData.adTypeStr = "";
        }
        thirdUnionFeedAdData.photoId = jsonObject.optLong("photoId");
        thirdUnionFeedAdData.sessionId = jsonObject.optString("sessionId");
        if (org.json.JSONObject.NULL.toString().equals(thirdUnionFeedAdData.sessionId)) {
            thirdUnionFeedAdData.sessionId = "";
        }
    }

    @Override
    public JSONObject toJson(ThirdUnionFeedAdData thirdUnionFeedAdData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero, false, null and empty-string fields are omitted, since parse restores exactly
        // those defaults for missing keys.
        if (thirdUnionFeedAdData.ecpm != 0) {
            JsonHelper.putValue(jsonObject, "ecpm", thirdUnionFeedAdData.ecpm);
        }
        if (thirdUnionFeedAdData.title != null && !thirdUnionFeedAdData.title.equals("")) {
            JsonHelper.putValue(jsonObject, "title", thirdUnionFeedAdData.title);
        }
        if (thirdUnionFeedAdData.desc != null && !thirdUnionFeedAdData.desc.equals("")) {
            JsonHelper.putValue(jsonObject, "desc", thirdUnionFeedAdData.desc);
        }
        if (thirdUnionFeedAdData.iconUrl != null && !thirdUnionFeedAdData.iconUrl.equals("")) {
            JsonHelper.putValue(jsonObject, "iconUrl", thirdUnionFeedAdData.iconUrl);
        }
        if (thirdUnionFeedAdData.imageUrl != null && !thirdUnionFeedAdData.imageUrl.equals("")) {
            JsonHelper.putValue(jsonObject, "imageUrl", thirdUnionFeedAdData.imageUrl);
        }
        // An exact comparison with 0.0: a duration of 0.0 is omitted and read back as 0.0 through
        // parse's explicit default, while 0.5 is written as is.
        if (thirdUnionFeedAdData.videoDuration != 0.0d) {
            JsonHelper.putValue(jsonObject, "videoDuration", thirdUnionFeedAdData.videoDuration);
        }
        if (thirdUnionFeedAdData.videoUrl != null && !thirdUnionFeedAdData.videoUrl.equals("")) {
            JsonHelper.putValue(jsonObject, "videoUrl", thirdUnionFeedAdData.videoUrl);
        }
        if (thirdUnionFeedAdData.buttonText != null && !thirdUnionFeedAdData.buttonText.equals("")) {
            JsonHelper.putValue(jsonObject, "buttonText", thirdUnionFeedAdData.buttonText);
        }
        // The flag is only written when true; parse gives false for the missing key.
        if (thirdUnionFeedAdData.isDownloadAd) {
            JsonHelper.putValue(jsonObject, "isDownloadAd", thirdUnionFeedAdData.isDownloadAd);
        }
        if (thirdUnionFeedAdData.adType != 0) {
            JsonHelper.putValue(jsonObject, "adType", thirdUnionFeedAdData.adType);
        }
        if (thirdUnionFeedAdData.adTypeStr != null && !thirdUnionFeedAdData.adTypeStr.equals("")) {
            JsonHelper.putValue(jsonObject, "adTypeStr", thirdUnionFeedAdData.adTypeStr);
        }
        if (thirdUnionFeedAdData.photoId != 0) {
            JsonHelper.putValue(jsonObject, "photoId", thirdUnionFeedAdData.photoId);
        }
        // null and "" are both skipped, so a null sessionId reads back as "".
        if (thirdUnionFeedAdData.sessionId != null && !thirdUnionFeedAdData.sessionId.equals("")) {
            JsonHelper.putValue(jsonObject, "sessionId", thirdUnionFeedAdData.sessionId);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(ThirdUnionFeedAdData thirdUnionFeedAdData) {
        // Passes null so that the two-argument toJson allocates and returns a new JSONObject.
        return toJson(thirdUnionFeedAdData, null);
    }
}
