/*
 * Converts UnionRewardInfo, a reward-ad record of ints, longs, strings, booleans, one double and
 * two lists, to and from JSON. parseJson overwrites each field from its snake_case key (plus
 * "Reward_config" with a capital R, which must stay as is) and hands each "bidding_info" element
 * to UnionRewardBiddingInfo.parseJson. toJson is the mirror: it drops scalars at 0, "", null or
 * false, always writes both lists, and fills either the passed JSONObject or a new one. Each
 * method first lets PatchProxy answer and uses its result whenever that result is not the
 * PatchProxyResult.class sentinel.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionRewardInfoHolder implements IJsonParseHolder<UnionRewardInfo> {
    @Override
    public void parseJson(UnionRewardInfo unionRewardInfo, JSONObject jSONObject) {
        if (PatchProxy.applyVoidTwoRefs(unionRewardInfo, jSONObject, this, UnionRewardInfoHolder.class, "1")) {
            return;
        }
        // A null source returns early and leaves every field untouched, including lists from an
        // earlier parse.
        if (jSONObject == null) {
            return;
        }
        unionRewardInfo.status = jSONObject.optInt("status");
        unionRewardInfo.adType = jSONObject.optInt("ad_type");
        unionRewardInfo.posId = jSONObject.optString("pos_id");
        // optString returns the text "null" for a JSON null; replacing it with "" makes null and
        // missing equal, and it also empties a literal "null" value. The same applies to
        // request_id, Reward_config and session_id below.
        if (JSONObject.NULL.toString().equals(unionRewardInfo.posId)) {
            unionRewardInfo.posId = "";
        }
        unionRewardInfo.requestId = jSONObject.optString("request_id");
        if (JSONObject.NULL.toString().equals(unionRewardInfo.requestId)) {
            unionRewardInfo.requestId = "";
        }
        unionRewardInfo.biddingEcpm = jSONObject.optLong("bidding_ecpm");
        // optInt gives 0 when the key is missing or not numeric, which is also the value toJson
        // leaves out.
        unionRewardInfo.biddingWinnerAdType = jSONObject.optInt("bidding_winner_ad_type");
        unionRewardInfo.RewardConfig = jSONObject.optString("Reward_config");
        if (JSONObject.NULL.toString().equals(unionRewardInfo.RewardConfig)) {
            unionRewardInfo.RewardConfig = "";
        }
        // optBoolean falls back to false, and toJson writes these flags only when they are true,
        // so false travels as an absent key.
        unionRewardInfo.enableUnion = jSONObject.optBoolean("enable_union");
        unionRewardInfo.sessionId = jSONObject.optString("session_id");
        if (JSONObject.NULL.toString().equals(unionRewardInfo.sessionId)) {
            unionRewardInfo.sessionId = "";
        }
        unionRewardInfo.adShowCount = jSONObject.optInt("ad_show_count");
        unionRewardInfo.rewardStyle = jSONObject.optInt("reward_style");
        unionRewardInfo.requestTime = jSONObject.optLong("request_time");
        unionRewardInfo.isLoadOptimize = jSONObject.optBoolean("is_load_optimize");
        // A new list replaces the old one on every parse, so it is empty, not null, when
        // "union_ad_infos" is missing.
        unionRewardInfo.unionAdInfos = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray("union_ad_infos");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Elements are cast to Integer, so each must be a JSON integer within int range; a
                // long-sized number or a string throws ClassCastException.
                unionRewardInfo.unionAdInfos.add((Integer) optJSONArray.opt(i));
            }
        }
        unionRewardInfo.biddingInfo = new ArrayList();
        JSONArray biddingInfoArray = jSONObject.optJSONArray("bidding_info");
        if (biddingInfoArray != null) {
            for (int i = 0; i < biddingInfoArray.length(); i++) {
                UnionRewardBiddingInfo biddingInfo = new UnionRewardBiddingInfo();
                // A non-object element yields null from optJSONObject, but an entry is still
                // added, so the list length always equals the array length.
                biddingInfo.parseJson(biddingInfoArray.optJSONObject(i));
                unionRewardInfo.biddingInfo.add(biddingInfo);
            }
        }
        unionRewardInfo.loadTime = jSONObject.optLong("load_time");
        unionRewardInfo.isPreload = jSONObject.optBoolean("is_preload");
        unionRewardInfo.isCachedAd = jSONObject.optBoolean("is_cached_ad");
        unionRewardInfo.requestCount = jSONObject.optInt("request_count");
        unionRewardInfo.coinNum = jSONObject.optInt("coin_num");
        unionRewardInfo.adHoldTime = jSONObject.optLong("ad_hold_time");
        // Unlike the other opt calls, optDouble returns NaN, not 0, when the key is missing or not
        // numeric.
        unionRewardInfo.ecpmDiscountMultiply = jSONObject.optDouble("ecpm_discount_multiply");
    }

    @Override
    public JSONObject toJson(UnionRewardInfo unionRewardInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(unionRewardInfo, jSONObject, this, UnionRewardInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // When the caller passes an object, keys are added to it, and a key skipped below keeps
        // the value it already held there.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int status = unionRewardInfo.status;
        if (status != 0) {
            JsonHelper.putValue(jSONObject, "status", status);
        }
        int adType = unionRewardInfo.adType;
        if (adType != 0) {
            JsonHelper.putValue(jSONObject, "ad_type", adType);
        }
        String posId = unionRewardInfo.posId;
        if (posId != null && !posId.equals("")) {
            JsonHelper.putValue(jSONObject, "pos_id", unionRewardInfo.posId);
        }
        String requestId = unionRewardInfo.requestId;
        if (requestId != null && !requestId.equals("")) {
            JsonHelper.putValue(jSONObject, "request_id", unionRewardInfo.requestId);
        }
        long biddingEcpm = unionRewardInfo.biddingEcpm;
        if (biddingEcpm != 0) {
            JsonHelper.putValue(jSONObject, "bidding_ecpm", biddingEcpm);
        }
        int biddingWinnerAdType = unionRewardInfo.biddingWinnerAdType;
        if (biddingWinnerAdType != 0) {
            JsonHelper.putValue(jSONObject, "bidding_winner_ad_type", biddingWinnerAdType);
        }
        // Written back under "Reward_config" with the same capital R that parseJson reads, so this
        // field round-trips.
        String rewardConfig = unionRewardInfo.RewardConfig;
        if (rewardConfig != null && !rewardConfig.equals("")) {
            JsonHelper.putValue(jSONObject, "Reward_config", unionRewardInfo.RewardConfig);
        }
        boolean enableUnion = unionRewardInfo.enableUnion;
        if (enableUnion) {
            JsonHelper.putValue(jSONObject, "enable_union", enableUnion);
        }
        String sessionId = unionRewardInfo.sessionId;
        if (sessionId != null && !sessionId.equals("")) {
            JsonHelper.putValue(jSONObject, "session_id", unionRewardInfo.sessionId);
        }
        int adShowCount = unionRewardInfo.adShowCount;
        if (adShowCount != 0) {
            JsonHelper.putValue(jSONObject, "ad_show_count", adShowCount);
        }
        int rewardStyle = unionRewardInfo.rewardStyle;
        if (rewardStyle != 0) {
            JsonHelper.putValue(jSONObject, "reward_style", rewardStyle);
        }
        long requestTime = unionRewardInfo.requestTime;
        if (requestTime != 0) {
            JsonHelper.putValue(jSONObject, "request_time", requestTime);
        }
        boolean isLoadOptimize = unionRewardInfo.isLoadOptimize;
        if (isLoadOptimize) {
            JsonHelper.putValue(jSONObject, "is_load_optimize", isLoadOptimize);
        }
        // Both lists are passed to JsonHelper.putValue without an empty check, unlike the scalar
        // fields around them.
        JsonHelper.putValue(jSONObject, "union_ad_infos", unionRewardInfo.unionAdInfos);
        JsonHelper.putValue(jSONObject, "bidding_info", unionRewardInfo.biddingInfo);
        long loadTime = unionRewardInfo.loadTime;
        if (loadTime != 0) {
            JsonHelper.putValue(jSONObject, "load_time", loadTime);
        }
        boolean isPreload = unionRewardInfo.isPreload;
        if (isPreload) {
            JsonHelper.putValue(jSONObject, "is_preload", isPreload);
        }
        boolean isCachedAd = unionRewardInfo.isCachedAd;
        if (isCachedAd) {
            JsonHelper.putValue(jSONObject, "is_cached_ad", isCachedAd);
        }
        int requestCount = unionRewardInfo.requestCount;
        if (requestCount != 0) {
            JsonHelper.putValue(jSONObject, "request_count", requestCount);
        }
        int coinNum = unionRewardInfo.coinNum;
        if (coinNum != 0) {
            JsonHelper.putValue(jSONObject, "coin_num", coinNum);
        }
        long adHoldTime = unionRewardInfo.adHoldTime;
        if (adHoldTime != 0) {
            JsonHelper.putValue(jSONObject, "ad_hold_time", adHoldTime);
        }
        double ecpmDiscountMultiply = unionRewardInfo.ecpmDiscountMultiply;
        // The comparison is exact, so only 0.0 or -0.0 is left out; any other value, even 1e-9, is
        // written.
        if (ecpmDiscountMultiply != 0.0d) {
            JsonHelper.putValue(jSONObject, "ecpm_discount_multiply", ecpmDiscountMultiply);
        }
        return jSONObject;
    }

    @Override
    public JSONObject toJson(UnionRewardInfo unionRewardInfo) {
        // Passes null as the target, so the output is a new JSONObject when no patch result
        // applies.
        Object result = PatchProxy.applyOneRefs(unionRewardInfo, this, UnionRewardInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unionRewardInfo, null);
    }
}
