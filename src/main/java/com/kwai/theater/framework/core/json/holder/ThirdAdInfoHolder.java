package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONObject;

/**
 * Maps ThirdAdInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null); a missing discountFactor reads as the
 * model's 1, and it is written when it is not 1. The transient SDK objects and customPlayerView (a
 * view) are not JSON and not written.
 */
public class ThirdAdInfoHolder implements IJsonParseHolder<ThirdAdInfo> {
    @Override
    public void parseJson(ThirdAdInfo thirdAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        thirdAdInfo.photoId = json.optLong("photoId");
        thirdAdInfo.adType = json.optInt("adType");
        thirdAdInfo.adTypeStr = json.optString("adTypeStr");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.adTypeStr)) {
            thirdAdInfo.adTypeStr = "";
        }
        thirdAdInfo.ecpm = json.optLong("ecpm");
        thirdAdInfo.ecpmDiscountMultiply = json.optDouble("ecpmDiscountMultiply", 0d);
        thirdAdInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.title)) {
            thirdAdInfo.title = "";
        }
        thirdAdInfo.desc = json.optString("desc");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.desc)) {
            thirdAdInfo.desc = "";
        }
        thirdAdInfo.isDownloadAd = json.optBoolean("isDownloadAd");
        thirdAdInfo.isLiveAd = json.optBoolean("isLiveAd");
        thirdAdInfo.buttonText = json.optString("buttonText");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.buttonText)) {
            thirdAdInfo.buttonText = "";
        }
        thirdAdInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.sessionId)) {
            thirdAdInfo.sessionId = "";
        }
        thirdAdInfo.iconUrl = json.optString("iconUrl");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.iconUrl)) {
            thirdAdInfo.iconUrl = "";
        }
        thirdAdInfo.imageUrl = json.optString("imageUrl");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.imageUrl)) {
            thirdAdInfo.imageUrl = "";
        }
        thirdAdInfo.videoDuration = json.optDouble("videoDuration", 0d);
        thirdAdInfo.videoUrl = json.optString("videoUrl");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.videoUrl)) {
            thirdAdInfo.videoUrl = "";
        }
        thirdAdInfo.creativeId = json.optLong("creativeId");
        thirdAdInfo.posId = json.optString("posId");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.posId)) {
            thirdAdInfo.posId = "";
        }
        thirdAdInfo.llsid = json.optLong("llsid");
        thirdAdInfo.discountFactor = json.optDouble("discountFactor", 1d);
        thirdAdInfo.source = json.optString("source");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.source)) {
            thirdAdInfo.source = "";
        }
        thirdAdInfo.adExt = new HashMap<>();
        JSONObject adExtObject = json.optJSONObject("adExt");
        if (adExtObject != null) {
            Iterator<String> keys = adExtObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                thirdAdInfo.adExt.put(key, adExtObject.optString(key));
            }
        }
        thirdAdInfo.requestExternalAdvertisingId = json.optString("requestExternalAdvertisingId");
        if (JSONObject.NULL.toString().equals(thirdAdInfo.requestExternalAdvertisingId)) {
            thirdAdInfo.requestExternalAdvertisingId = "";
        }
        thirdAdInfo.imageWidth = json.optInt("imageWidth");
        thirdAdInfo.imageHeight = json.optInt("imageHeight");
    }

    @Override
    public JSONObject toJson(ThirdAdInfo thirdAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (thirdAdInfo.photoId != 0) {
            JsonHelper.putValue(json, "photoId", thirdAdInfo.photoId);
        }
        if (thirdAdInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", thirdAdInfo.adType);
        }
        if (thirdAdInfo.adTypeStr != null && !thirdAdInfo.adTypeStr.equals("")) {
            JsonHelper.putValue(json, "adTypeStr", thirdAdInfo.adTypeStr);
        }
        if (thirdAdInfo.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", thirdAdInfo.ecpm);
        }
        if (thirdAdInfo.ecpmDiscountMultiply != 0) {
            JsonHelper.putValue(json, "ecpmDiscountMultiply", thirdAdInfo.ecpmDiscountMultiply);
        }
        if (thirdAdInfo.title != null && !thirdAdInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", thirdAdInfo.title);
        }
        if (thirdAdInfo.desc != null && !thirdAdInfo.desc.equals("")) {
            JsonHelper.putValue(json, "desc", thirdAdInfo.desc);
        }
        if (thirdAdInfo.isDownloadAd) {
            JsonHelper.putValue(json, "isDownloadAd", thirdAdInfo.isDownloadAd);
        }
        if (thirdAdInfo.isLiveAd) {
            JsonHelper.putValue(json, "isLiveAd", thirdAdInfo.isLiveAd);
        }
        if (thirdAdInfo.buttonText != null && !thirdAdInfo.buttonText.equals("")) {
            JsonHelper.putValue(json, "buttonText", thirdAdInfo.buttonText);
        }
        if (thirdAdInfo.sessionId != null && !thirdAdInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", thirdAdInfo.sessionId);
        }
        if (thirdAdInfo.iconUrl != null && !thirdAdInfo.iconUrl.equals("")) {
            JsonHelper.putValue(json, "iconUrl", thirdAdInfo.iconUrl);
        }
        if (thirdAdInfo.imageUrl != null && !thirdAdInfo.imageUrl.equals("")) {
            JsonHelper.putValue(json, "imageUrl", thirdAdInfo.imageUrl);
        }
        if (thirdAdInfo.videoDuration != 0) {
            JsonHelper.putValue(json, "videoDuration", thirdAdInfo.videoDuration);
        }
        if (thirdAdInfo.videoUrl != null && !thirdAdInfo.videoUrl.equals("")) {
            JsonHelper.putValue(json, "videoUrl", thirdAdInfo.videoUrl);
        }
        if (thirdAdInfo.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", thirdAdInfo.creativeId);
        }
        if (thirdAdInfo.posId != null && !thirdAdInfo.posId.equals("")) {
            JsonHelper.putValue(json, "posId", thirdAdInfo.posId);
        }
        if (thirdAdInfo.llsid != 0) {
            JsonHelper.putValue(json, "llsid", thirdAdInfo.llsid);
        }
        if (thirdAdInfo.discountFactor != 1d) {
            JsonHelper.putValue(json, "discountFactor", thirdAdInfo.discountFactor);
        }
        if (thirdAdInfo.source != null && !thirdAdInfo.source.equals("")) {
            JsonHelper.putValue(json, "source", thirdAdInfo.source);
        }
        if (thirdAdInfo.adExt != null) {
            JsonHelper.putValue(json, "adExt", thirdAdInfo.adExt);
        }
        if (thirdAdInfo.requestExternalAdvertisingId != null && !thirdAdInfo.requestExternalAdvertisingId.equals("")) {
            JsonHelper.putValue(json, "requestExternalAdvertisingId", thirdAdInfo.requestExternalAdvertisingId);
        }
        if (thirdAdInfo.imageWidth != 0) {
            JsonHelper.putValue(json, "imageWidth", thirdAdInfo.imageWidth);
        }
        if (thirdAdInfo.imageHeight != 0) {
            JsonHelper.putValue(json, "imageHeight", thirdAdInfo.imageHeight);
        }
        return json;
    }
}
