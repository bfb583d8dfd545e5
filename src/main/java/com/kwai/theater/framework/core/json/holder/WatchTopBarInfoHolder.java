/*
 * Converts a WatchTopBarInfo (two tip strings and a countdown time) to and from JSON. parseJson
 * assigns all three fields, turning missing or JSON-null strings into "" and a missing time into
 * 0. toJson writes only non-empty strings and a non-zero time, so reparsing its output gives back
 * the same fields.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.WatchTopBarInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WatchTopBarInfoHolder implements IJsonParseHolder<WatchTopBarInfo> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(WatchTopBarInfo watchTopBarInfo, JSONObject jSONObject) {
        // The info is left as it was for a null JSON or a PatchProxy-handled call, and must itself
        // be non-null.
        if (PatchProxy.applyVoidTwoRefs(watchTopBarInfo, jSONObject, this, WatchTopBarInfoHolder.class, "1") || jSONObject == null) {
            return;
        }
        watchTopBarInfo.countdownTip = jSONObject.optString("countdownTip");
        // Maps the "null" text that optString returns for a JSON null to "", matching a missing
        // key.
        if (JSONObject.NULL.toString().equals(watchTopBarInfo.countdownTip)) {
            watchTopBarInfo.countdownTip = "";
        }
        watchTopBarInfo.countdownDoneTip = jSONObject.optString("countdownDoneTip");
        if (JSONObject.NULL.toString().equals(watchTopBarInfo.countdownDoneTip)) {
            watchTopBarInfo.countdownDoneTip = "";
        }
        // optInt truncates fractions and yields 0 when the key is missing, e.g. 5.9 becomes 5.
        watchTopBarInfo.rewardCountDownTime = jSONObject.optInt("rewardCountDownTime");
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(WatchTopBarInfo watchTopBarInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(watchTopBarInfo, jSONObject, this, WatchTopBarInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target becomes a new object; a supplied one keeps its existing keys.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String countdownTip = watchTopBarInfo.countdownTip;
        if (countdownTip != null && !countdownTip.equals("")) {
            JsonHelper.putValue(jSONObject, "countdownTip", watchTopBarInfo.countdownTip);
        }
        String countdownDoneTip = watchTopBarInfo.countdownDoneTip;
        if (countdownDoneTip != null && !countdownDoneTip.equals("")) {
            JsonHelper.putValue(jSONObject, "countdownDoneTip", watchTopBarInfo.countdownDoneTip);
        }
        int rewardCountDownTime = watchTopBarInfo.rewardCountDownTime;
        // A time of 0 is not written, e.g. rewardCountDownTime 0 with countdownTip "go" writes
        // only {"countdownTip":"go"}.
        if (rewardCountDownTime != 0) {
            JsonHelper.putValue(jSONObject, "rewardCountDownTime", rewardCountDownTime);
        }
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(WatchTopBarInfo watchTopBarInfo) {
        Object result = PatchProxy.applyOneRefs(watchTopBarInfo, this, WatchTopBarInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(watchTopBarInfo, null);
    }
}
