/*
 * Reads and writes UnionSplashBiddingInfo, an entry of ad type, ecpm, error message and position
 * id, using the same snake_case keys as the reward bidding holder. Fields take opt defaults when
 * their keys are absent, and toJson leaves out any field at 0, "" or null, so writing and then
 * reading restores the same values. Each method lets PatchProxy supply the result first and runs
 * its own body only when PatchProxy returns the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class UnionSplashBiddingInfoHolder implements IJsonParseHolder<UnionSplashBiddingInfo> {
    @Override
    public void parseJson(UnionSplashBiddingInfo unionSplashBiddingInfo, JSONObject jSONObject) {
        if (PatchProxy.applyVoidTwoRefs(unionSplashBiddingInfo, jSONObject, this, UnionSplashBiddingInfoHolder.class, "1")) {
            return;
        }
        // A null source is ignored, and the entry keeps its earlier field values.
        if (jSONObject == null) {
            return;
        }
        unionSplashBiddingInfo.adType = jSONObject.optInt("ad_type");
        // optLong yields 0 for a missing key and drops any fractional part, so 3.7 becomes 3.
        unionSplashBiddingInfo.ecpm = jSONObject.optLong("ecpm");
        unionSplashBiddingInfo.errorMsg = jSONObject.optString("error_msg");
        if (JSONObject.NULL.toString().equals(unionSplashBiddingInfo.errorMsg)) {
            unionSplashBiddingInfo.errorMsg = "";
        }
        unionSplashBiddingInfo.posId = jSONObject.optString("pos_id");
        // optString returns the text "null" for a JSON null, and that text is turned into "", so a
        // null posId is not stored as the word "null".
        if (JSONObject.NULL.toString().equals(unionSplashBiddingInfo.posId)) {
            unionSplashBiddingInfo.posId = "";
        }
    }

    @Override
    public JSONObject toJson(UnionSplashBiddingInfo unionSplashBiddingInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(unionSplashBiddingInfo, jSONObject, this, UnionSplashBiddingInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Given an existing object, fields are merged into it, and a key skipped here keeps its
        // earlier value.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int adType = unionSplashBiddingInfo.adType;
        if (adType != 0) {
            JsonHelper.putValue(jSONObject, "ad_type", adType);
        }
        long ecpm = unionSplashBiddingInfo.ecpm;
        if (ecpm != 0) {
            JsonHelper.putValue(jSONObject, "ecpm", ecpm);
        }
        String errorMsg = unionSplashBiddingInfo.errorMsg;
        if (errorMsg != null && !errorMsg.equals("")) {
            JsonHelper.putValue(jSONObject, "error_msg", unionSplashBiddingInfo.errorMsg);
        }
        String posId = unionSplashBiddingInfo.posId;
        if (posId != null && !posId.equals("")) {
            JsonHelper.putValue(jSONObject, "pos_id", unionSplashBiddingInfo.posId);
        }
        return jSONObject;
    }

    @Override
    public JSONObject toJson(UnionSplashBiddingInfo unionSplashBiddingInfo) {
        Object result = PatchProxy.applyOneRefs(unionSplashBiddingInfo, this, UnionSplashBiddingInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unionSplashBiddingInfo, null);
    }
}
