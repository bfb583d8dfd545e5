/*
 * Converts UnionFeedAdInfo to and from flat JSON with snake_case keys, covering scalars, an
 * integer list and a list of FeedAdBiddingInfo entries. parseJson overwrites each field from its
 * key and falls back to opt defaults (0, "", empty list) when keys are missing; toJson writes
 * scalars only when they are non-default but always writes both lists. Each bidding entry is
 * parsed by its own parseJson, so this holder deals only with the outer object. All three methods
 * first defer to PatchProxy and use its result when it is not the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.monitor.model.feedad.UnionFeedAdInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionFeedAdInfoHolder implements IJsonParseHolder<UnionFeedAdInfo> {
    @Override
    public void parseJson(UnionFeedAdInfo unionFeedAdInfo, JSONObject jSONObject) {
        if (PatchProxy.applyVoidTwoRefs(unionFeedAdInfo, jSONObject, this, UnionFeedAdInfoHolder.class, "1")) {
            return;
        }
        if (jSONObject == null) {
            return;
        }
        unionFeedAdInfo.status = jSONObject.optInt("status");
        unionFeedAdInfo.adType = jSONObject.optInt("ad_type");
        unionFeedAdInfo.posId = jSONObject.optString("pos_id");
        // optString returns the text "null" for a JSON null; swapping it for "" makes null and
        // absent read alike, and it also empties a literal "null" posId. The same is done for
        // feed_ad_config and session_id below.
        if (JSONObject.NULL.toString().equals(unionFeedAdInfo.posId)) {
            unionFeedAdInfo.posId = "";
        }
        // optLong returns 0 for a missing key and truncates a fractional number, so 12.9 reads as
        // 12.
        unionFeedAdInfo.biddingEcpm = jSONObject.optLong("bidding_ecpm");
        unionFeedAdInfo.feedAdConfig = jSONObject.optString("feed_ad_config");
        if (JSONObject.NULL.toString().equals(unionFeedAdInfo.feedAdConfig)) {
            unionFeedAdInfo.feedAdConfig = "";
        }
        unionFeedAdInfo.sessionId = jSONObject.optString("session_id");
        if (JSONObject.NULL.toString().equals(unionFeedAdInfo.sessionId)) {
            unionFeedAdInfo.sessionId = "";
        }
        unionFeedAdInfo.requestTime = jSONObject.optLong("request_time");
        // The list is replaced, not appended to, so it is empty rather than null when
        // "union_ad_infos" is absent.
        unionFeedAdInfo.unionAdInfos = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray("union_ad_infos");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each element is cast to Integer, so it must be a JSON integer within int range;
                // a larger number or a string makes the cast throw ClassCastException.
                unionFeedAdInfo.unionAdInfos.add((Integer) optJSONArray.opt(i));
            }
        }
        unionFeedAdInfo.biddingInfo = new ArrayList();
        JSONArray biddingInfoArray = jSONObject.optJSONArray("bidding_info");
        if (biddingInfoArray != null) {
            for (int i = 0; i < biddingInfoArray.length(); i++) {
                FeedAdBiddingInfo feedAdBiddingInfo = new FeedAdBiddingInfo();
                // optJSONObject gives null for a non-object element, yet a FeedAdBiddingInfo is
                // still added for it, which keeps list positions aligned with the array.
                feedAdBiddingInfo.parseJson(biddingInfoArray.optJSONObject(i));
                unionFeedAdInfo.biddingInfo.add(feedAdBiddingInfo);
            }
        }
        unionFeedAdInfo.loadTime = jSONObject.optLong("load_time");
        unionFeedAdInfo.replaceCount = jSONObject.optLong("replace_count");
    }

    @Override
    public JSONObject toJson(UnionFeedAdInfo unionFeedAdInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(unionFeedAdInfo, jSONObject, this, UnionFeedAdInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A passed-in object is filled in place, so any key skipped below keeps the value it
        // already had there.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int status = unionFeedAdInfo.status;
        if (status != 0) {
            JsonHelper.putValue(jSONObject, "status", status);
        }
        int adType = unionFeedAdInfo.adType;
        if (adType != 0) {
            JsonHelper.putValue(jSONObject, "ad_type", adType);
        }
        String posId = unionFeedAdInfo.posId;
        if (posId != null && !posId.equals("")) {
            JsonHelper.putValue(jSONObject, "pos_id", unionFeedAdInfo.posId);
        }
        long biddingEcpm = unionFeedAdInfo.biddingEcpm;
        if (biddingEcpm != 0) {
            JsonHelper.putValue(jSONObject, "bidding_ecpm", biddingEcpm);
        }
        String feedAdConfig = unionFeedAdInfo.feedAdConfig;
        if (feedAdConfig != null && !feedAdConfig.equals("")) {
            JsonHelper.putValue(jSONObject, "feed_ad_config", unionFeedAdInfo.feedAdConfig);
        }
        String sessionId = unionFeedAdInfo.sessionId;
        if (sessionId != null && !sessionId.equals("")) {
            JsonHelper.putValue(jSONObject, "session_id", unionFeedAdInfo.sessionId);
        }
        long requestTime = unionFeedAdInfo.requestTime;
        if (requestTime != 0) {
            JsonHelper.putValue(jSONObject, "request_time", requestTime);
        }
        // Both lists are passed on without a null or empty check, unlike the scalar fields around
        // them.
        JsonHelper.putValue(jSONObject, "union_ad_infos", unionFeedAdInfo.unionAdInfos);
        JsonHelper.putValue(jSONObject, "bidding_info", unionFeedAdInfo.biddingInfo);
        long loadTime = unionFeedAdInfo.loadTime;
        if (loadTime != 0) {
            JsonHelper.putValue(jSONObject, "load_time", loadTime);
        }
        long replaceCount = unionFeedAdInfo.replaceCount;
        if (replaceCount != 0) {
            JsonHelper.putValue(jSONObject, "replace_count", replaceCount);
        }
        return jSONObject;
    }

    @Override
    public JSONObject toJson(UnionFeedAdInfo unionFeedAdInfo) {
        Object result = PatchProxy.applyOneRefs(unionFeedAdInfo, this, UnionFeedAdInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unionFeedAdInfo, null);
    }
}
