/*
 * Serializes UnionRewardBiddingInfo, one bidding entry with an ad type, ecpm, error message and
 * position id, to and from JSON. parseJson sets every field from its key with opt defaults, and
 * toJson omits fields still at 0, "" or null, so the two agree: an entry with ecpm 0 yields no
 * "ecpm" key and parses back to 0. Calls go to PatchProxy first, and any result other than the
 * sentinel replaces the body.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class UnionRewardBiddingInfoHolder implements IJsonParseHolder<UnionRewardBiddingInfo> {
    @Override
    public void parseJson(UnionRewardBiddingInfo unionRewardBiddingInfo, JSONObject jSONObject) {
        if (PatchProxy.applyVoidTwoRefs(unionRewardBiddingInfo, jSONObject, this, UnionRewardBiddingInfoHolder.class, "1")) {
            return;
        }
        // With a null source, the entry keeps its previous values.
        if (jSONObject == null) {
            return;
        }
        unionRewardBiddingInfo.adType = jSONObject.optInt("ad_type");
        unionRewardBiddingInfo.ecpm = jSONObject.optLong("ecpm");
        unionRewardBiddingInfo.errorMsg = jSONObject.optString("error_msg");
        // optString renders a JSON null as "null"; that text becomes "", so the error message
        // reads as empty in both the null and the missing case.
        if (JSONObject.NULL.toString().equals(unionRewardBiddingInfo.errorMsg)) {
            unionRewardBiddingInfo.errorMsg = "";
        }
        unionRewardBiddingInfo.posId = jSONObject.optString("pos_id");
        if (JSONObject.NULL.toString().equals(unionRewardBiddingInfo.posId)) {
            unionRewardBiddingInfo.posId = "";
        }
    }

    @Override
    public JSONObject toJson(UnionRewardBiddingInfo unionRewardBiddingInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(unionRewardBiddingInfo, jSONObject, this, UnionRewardBiddingInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int adType = unionRewardBiddingInfo.adType;
        if (adType != 0) {
            JsonHelper.putValue(jSONObject, "ad_type", adType);
        }
        long ecpm = unionRewardBiddingInfo.ecpm;
        if (ecpm != 0) {
            JsonHelper.putValue(jSONObject, "ecpm", ecpm);
        }
        String errorMsg = unionRewardBiddingInfo.errorMsg;
        // An empty error message is left out, which matches parsing, where an absent key is filled
        // with "".
        if (errorMsg != null && !errorMsg.equals("")) {
            JsonHelper.putValue(jSONObject, "error_msg", unionRewardBiddingInfo.errorMsg);
        }
        String posId = unionRewardBiddingInfo.posId;
        if (posId != null && !posId.equals("")) {
            JsonHelper.putValue(jSONObject, "pos_id", unionRewardBiddingInfo.posId);
        }
        return jSONObject;
    }

    @Override
    public JSONObject toJson(UnionRewardBiddingInfo unionRewardBiddingInfo) {
        // Delegates with null so the output goes into a fresh JSONObject.
        Object result = PatchProxy.applyOneRefs(unionRewardBiddingInfo, this, UnionRewardBiddingInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unionRewardBiddingInfo, null);
    }
}
