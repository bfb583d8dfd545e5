/*
 * Parses a strategy response into one RetainStrategyInfo that this object owns and returns from
 * getRetainStrategyInfo. parseJson takes the string EncryptHelper.getResponseData returns for the
 * "data" field and reads it as JSON. It then finds the first "strategyList" entry whose id is
 * "watchTubeTask" and passes that entry's "strategy" object to parseRetainStrategyInfo, which
 * fills the owned instance in place. Any exception is logged and leaves the instance as it already
 * was.
 */
package com.kwai.theater.component.tube.slide.request;

import android.text.TextUtils;

import com.kwai.theater.component.slide.model.RetainStrategyInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class EpisodeRetainStrategyResultData extends BaseResultData {

    /**
     * Created once and never replaced, so a reference taken from the getter before parsing sees
     * the values written later.
     */
    @NotNull
    private final RetainStrategyInfo retainStrategyInfo = new RetainStrategyInfo();

    private final void parseRetainStrategyInfo(JSONObject jSONObject) {
        // A missing key gives NaN for ratio and 0 for both int fields, since optDouble and optInt
        // fall back to those values.
        this.retainStrategyInfo.ratio = (float) jSONObject.optDouble("ratio");
        this.retainStrategyInfo.currentStageIndex = jSONObject.optInt("currentStageIndex");
        this.retainStrategyInfo.currentStageSeconds = jSONObject.optInt("currentStageSeconds");
        JSONArray optJSONArray = jSONObject.optJSONArray("taskStages");
        // Without a "taskStages" array the existing stage list is left as it was. With one, the
        // list is created or cleared first, so stages never pile up across parses. Example:
        // [{"amount":10,"length":30}] yields a single stage with amount 10 and length 30.
        if (optJSONArray != null) {
            RetainStrategyInfo retainStrategyInfo = this.retainStrategyInfo;
            List<RetainStrategyInfo.TaskStageInfo> list = retainStrategyInfo.taskStageInfos;
            if (list == null) {
                retainStrategyInfo.taskStageInfos = new ArrayList<>();
            } else {
                list.clear();
            }
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                RetainStrategyInfo.TaskStageInfo taskStageInfo = new RetainStrategyInfo.TaskStageInfo();
                taskStageInfo.amount = optJSONObject.optInt("amount");
                taskStageInfo.length = optJSONObject.optInt("length");
                this.retainStrategyInfo.taskStageInfos.add(taskStageInfo);
            }
        }
    }

    @NotNull
    public final RetainStrategyInfo getRetainStrategyInfo() {
        return this.retainStrategyInfo;
    }

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        JSONArray optJSONArray;
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            if (!TextUtils.isEmpty(responseData) && (optJSONArray = new JSONObject(responseData).optJSONArray("strategyList")) != null) {
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // Only the first matching entry is used, and the method returns whether or not
                    // that entry has a "strategy" object, so later entries with the same id are
                    // ignored.
                    if (TextUtils.equals(optJSONObject.optString("id"), "watchTubeTask")) {
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject("strategy");
                        if (optJSONObject2 == null) {
                            return;
                        }
                        parseRetainStrategyInfo(optJSONObject2);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
