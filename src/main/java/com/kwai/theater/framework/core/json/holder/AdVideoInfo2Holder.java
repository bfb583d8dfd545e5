package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.AdVideoInfo2 to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdVideoInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdVideoInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdVideoInfo2 adVideoInfo2, JSONObject json) {
        if (json == null) {
            return;
        }
        adVideoInfo2.width = json.optInt("width");
        adVideoInfo2.height = json.optInt("height");
        adVideoInfo2.videoDurationMs = json.optLong("videoDurationMs");
        adVideoInfo2.videoUrls = new ArrayList<>();
        JSONArray videoUrlsArray = json.optJSONArray("videoUrls");
        if (videoUrlsArray != null) {
            for (int i = 0; i < videoUrlsArray.length(); i++) {
                KwaiAdInfo.AdUrlInfo item = new KwaiAdInfo.AdUrlInfo();
                item.parseJson(videoUrlsArray.optJSONObject(i));
                adVideoInfo2.videoUrls.add(item);
            }
        }
        adVideoInfo2.firstFrameUrls = new ArrayList<>();
        JSONArray firstFrameUrlsArray = json.optJSONArray("firstFrameUrls");
        if (firstFrameUrlsArray != null) {
            for (int i = 0; i < firstFrameUrlsArray.length(); i++) {
                KwaiAdInfo.AdUrlInfo item = new KwaiAdInfo.AdUrlInfo();
                item.parseJson(firstFrameUrlsArray.optJSONObject(i));
                adVideoInfo2.firstFrameUrls.add(item);
            }
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdVideoInfo2 adVideoInfo2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adVideoInfo2.width != 0) {
            JsonHelper.putValue(json, "width", adVideoInfo2.width);
        }
        if (adVideoInfo2.height != 0) {
            JsonHelper.putValue(json, "height", adVideoInfo2.height);
        }
        if (adVideoInfo2.videoDurationMs != 0) {
            JsonHelper.putValue(json, "videoDurationMs", adVideoInfo2.videoDurationMs);
        }
        if (adVideoInfo2.videoUrls != null) {
            JsonHelper.putValue(json, "videoUrls", adVideoInfo2.videoUrls);
        }
        if (adVideoInfo2.firstFrameUrls != null) {
            JsonHelper.putValue(json, "firstFrameUrls", adVideoInfo2.firstFrameUrls);
        }
        return json;
    }
}
