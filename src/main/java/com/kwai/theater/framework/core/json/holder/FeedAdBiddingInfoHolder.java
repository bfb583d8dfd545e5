package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps FeedAdBiddingInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class FeedAdBiddingInfoHolder implements IJsonParseHolder<FeedAdBiddingInfo> {
    @Override
    public void parseJson(FeedAdBiddingInfo feedAdBiddingInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        feedAdBiddingInfo.adTypeStr = json.optString("adTypeStr");
        if (JSONObject.NULL.toString().equals(feedAdBiddingInfo.adTypeStr)) {
            feedAdBiddingInfo.adTypeStr = "";
        }
        feedAdBiddingInfo.adType = json.optInt("adType");
        feedAdBiddingInfo.ecpm = json.optLong("ecpm");
        feedAdBiddingInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(feedAdBiddingInfo.sessionId)) {
            feedAdBiddingInfo.sessionId = "";
        }
        feedAdBiddingInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(feedAdBiddingInfo.title)) {
            feedAdBiddingInfo.title = "";
        }
    }

    @Override
    public JSONObject toJson(FeedAdBiddingInfo feedAdBiddingInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (feedAdBiddingInfo.adTypeStr != null && !feedAdBiddingInfo.adTypeStr.equals("")) {
            JsonHelper.putValue(json, "adTypeStr", feedAdBiddingInfo.adTypeStr);
        }
        if (feedAdBiddingInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", feedAdBiddingInfo.adType);
        }
        if (feedAdBiddingInfo.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", feedAdBiddingInfo.ecpm);
        }
        if (feedAdBiddingInfo.sessionId != null && !feedAdBiddingInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", feedAdBiddingInfo.sessionId);
        }
        if (feedAdBiddingInfo.title != null && !feedAdBiddingInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", feedAdBiddingInfo.title);
        }
        return json;
    }
}
