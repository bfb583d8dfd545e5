/*
 * Maps a JsHandlerKwaiAdJumpDp.LiveRewardCallBackData, made of a reward flag and a reward time, to
 * and from JSON. toJson leaves out false and 0, and parseJson restores those same values from the
 * missing keys.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerKwaiAdJumpDp;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class LiveRewardCallBackDataJsonHolder implements JsonHolder<JsHandlerKwaiAdJumpDp.LiveRewardCallBackData> {
    @Override
    public void parseJson(JsHandlerKwaiAdJumpDp.LiveRewardCallBackData liveRewardCallBackData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        liveRewardCallBackData.rewardSuccess = jsonObject.optBoolean("rewardSuccess");
        // optLong yields 0 when hasRewardTime is absent or not numeric, and it truncates a
        // fractional value toward zero.
        liveRewardCallBackData.hasRewardTime = jsonObject.optLong("hasRewardTime");
    }

    @Override
    public JSONObject toJson(JsHandlerKwaiAdJumpDp.LiveRewardCallBackData liveRewardCallBackData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written, so readers of the output must treat a missing rewardSuccess as
        // false.
        if (liveRewardCallBackData.rewardSuccess) {
            JsonUtils.putBoolean(jsonObject, "rewardSuccess", liveRewardCallBackData.rewardSuccess);
        }
        if (liveRewardCallBackData.hasRewardTime != 0) {
            JsonUtils.putLong(jsonObject, "hasRewardTime", liveRewardCallBackData.hasRewardTime);
        }
        return jsonObject;
    }
}
