/*
 * Maps a FeedAdModel to and from a flat JSON record with snake_case keys. The record includes a
 * list of integers and a list of FeedAdBiddingInfo entries, each of which parses itself. Fields
 * are not paired with keys of the same name: for example, timestamp is stored under bidding_ecpm
 * and loadTime under replace_count. Both methods use the same pairing, so any change must be made
 * in both. toJson omits zeros and empty strings, and parsing turns them back into 0 and "".
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.union.monitor.model.feedad.FeedAdModel;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedAdMonitorInfoJsonHolder implements JsonHolder<FeedAdModel> {
    @Override
    public void fromJson(FeedAdModel feedAdModel, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt and optLong give 0 for a missing or non-numeric key, the same value toJson treats
        // as absent.
        feedAdModel.status = jsonObject.optInt("status");
        feedAdModel.platformId = jsonObject.optInt("ad_type");
        feedAdModel.pageId = jsonObject.optString("pos_id");
        // optString renders a JSON null as the word "null"; these checks reset that, and a real
        // "null" string, to empty.
        if (JSONObject.NULL.toString().equals(feedAdModel.pageId)) {
            feedAdModel.pageId = "";
        }
        feedAdModel.timestamp = jsonObject.optLong("bidding_ecpm");
        feedAdModel.sourceId = jsonObject.optString("feed_ad_config");
        if (JSONObject.NULL.toString().equals(feedAdModel.sourceId)) {
            feedAdModel.sourceId = "";
        }
        feedAdModel.sessionId = jsonObject.optString("session_id");
        if (JSONObject.NULL.toString().equals(feedAdModel.sessionId)) {
            feedAdModel.sessionId = "";
        }
        feedAdModel.costTime = jsonObject.optLong("request_time");
        // Both lists are rebuilt on each parse, so they are non-null and empty when their arrays
        // are missing.
        feedAdModel.errorCodes = new ArrayList();
        JSONArray optJSONArray = jsonObject.optJSONArray("union_ad_infos");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each element must already be an Integer. An element of another type, such as a
                // string or a JSON null, makes the cast throw ClassCastException and leaves the
                // model partly filled.
                feedAdModel.errorCodes.add((Integer) optJSONArray.opt(i));
            }
        }
        feedAdModel.biddingInfos = new ArrayList();
        JSONArray optJSONArray2 = jsonObject.optJSONArray("bidding_info");
        if (optJSONArray2 != null) {
            for (int i = 0; i < optJSONArray2.length(); i++) {
                FeedAdBiddingInfo feedAdBiddingInfo = new FeedAdBiddingInfo();
                feedAdBiddingInfo.parseJson(optJSONArray2.optJSONObject(i));
                feedAdModel.biddingInfos.add(feedAdBiddingInfo);
            }
        }
        feedAdModel.showTime = jsonObject.optLong("load_time");
        feedAdModel.loadTime = jsonObject.optLong("replace_count");
    }

    @Override
    public JSONObject toJson(FeedAdModel feedAdModel, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (feedAdModel.status != 0) {
            JsonUtils.putInt(jsonObject, "status", feedAdModel.status);
        }
        if (feedAdModel.platformId != 0) {
            JsonUtils.putInt(jsonObject, "ad_type", feedAdModel.platformId);
        }
        if (feedAdModel.pageId != null && !feedAdModel.pageId.equals("")) {
            JsonUtils.putString(jsonObject, "pos_id", feedAdModel.pageId);
        }
        if (feedAdModel.timestamp != 0) {
            JsonUtils.putLong(jsonObject, "bidding_ecpm", feedAdModel.timestamp);
        }
        if (feedAdModel.sourceId != null && !feedAdModel.sourceId.equals("")) {
            JsonUtils.putString(jsonObject, "feed_ad_config", feedAdModel.sourceId);
        }
        if (feedAdModel.sessionId != null && !feedAdModel.sessionId.equals("")) {
            JsonUtils.putString(jsonObject, "session_id", feedAdModel.sessionId);
        }
        if (feedAdModel.costTime != 0) {
            JsonUtils.putLong(jsonObject, "request_time", feedAdModel.costTime);
        }
        // The two lists are handed to JsonUtils as they are, with no empty check, unlike the
        // scalar fields.
        JsonUtils.putList(jsonObject, "union_ad_infos", feedAdModel.errorCodes);
        JsonUtils.putList(jsonObject, "bidding_info", feedAdModel.biddingInfos);
        if (feedAdModel.showTime != 0) {
            JsonUtils.putLong(jsonObject, "load_time", feedAdModel.showTime);
        }
        if (feedAdModel.loadTime != 0) {
            JsonUtils.putLong(jsonObject, "replace_count", feedAdModel.loadTime);
        }
        return jsonObject;
    }
}
