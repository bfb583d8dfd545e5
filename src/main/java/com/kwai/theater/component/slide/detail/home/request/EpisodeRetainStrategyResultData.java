/*
 * Parses a response whose "data" field yields, through EncryptHelper, a JSON payload holding a
 * strategy list and a list of tubes. parseJson first lets the base class read the common fields.
 * It then searches the strategy list for the first entry with id "watchTubeTask" and copies that
 * entry's strategy into the shared RetainStrategyInfo. Last, it turns each tubeInfoList element
 * into a TubeInfo tagged with this result's llsid. Both containers are created in the constructor,
 * so the getters return existing objects even when parsing finds nothing.
 */
package com.kwai.theater.component.slide.detail.home.request;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class EpisodeRetainStrategyResultData extends BaseResultData {
    @NotNull
    private RetainStrategyInfo retainStrategyInfo;
    @NotNull
    private List<TubeInfo> tubeInfoList;

    public EpisodeRetainStrategyResultData() {
        if (PatchProxy.applyVoid(this, EpisodeRetainStrategyResultData.class, "1")) {
            return;
        }
        this.retainStrategyInfo = new RetainStrategyInfo();
        this.tubeInfoList = new ArrayList();
    }

    /**
     * Copies ratio and the current stage fields, then rebuilds the stage list from "taskStages". A
     * missing ratio becomes NaN through optDouble, and missing integers become 0. When
     * "taskStages" is absent, the existing list is left untouched. When it is present, the list is
     * cleared first, so a stage array of two objects yields exactly two TaskStageInfo entries.
     */
    private void parseRetainStrategyInfo(JSONObject strategy) {
        if (PatchProxy.applyVoidOneRefs(strategy, this, EpisodeRetainStrategyResultData.class, "3")) {
            return;
        }
        this.retainStrategyInfo.ratio = (float) strategy.optDouble("ratio");
        this.retainStrategyInfo.currentStageIndex = strategy.optInt("currentStageIndex");
        this.retainStrategyInfo.currentStageSeconds = strategy.optInt("currentStageSeconds");
        JSONArray optJSONArray = strategy.optJSONArray("taskStages");
        if (optJSONArray != null) {
            // The list is normally created by RetainStrategyInfo's constructor, but the field is
            // public and may have been set to null.
            if (this.retainStrategyInfo.taskStageInfos == null) {
                this.retainStrategyInfo.taskStageInfos = new ArrayList();
            } else {
                this.retainStrategyInfo.taskStageInfos.clear();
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

    @NotNull
    public final List<TubeInfo> getTubeInfoList() {
        return this.tubeInfoList;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, EpisodeRetainStrategyResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        // Any exception is logged and swallowed, and values parsed before it stay: a failure on
        // the third tube leaves the first two in the list.
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject result = new JSONObject(responseData);
                JSONArray optJSONArray = result.optJSONArray("strategyList");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // Only the first matching entry is used; the loop stops there even if that
                        // entry has no strategy object.
                        if (TextUtils.equals(optJSONObject.optString("id"), "watchTubeTask")) {
                            JSONObject strategy = optJSONObject.optJSONObject("strategy");
                            if (strategy != null) {
                                parseRetainStrategyInfo(strategy);
                            }
                            break;
                        }
                    }
                }
                JSONArray tubeInfoArray = result.optJSONArray("tubeInfoList");
                if (tubeInfoArray != null) {
                    int tubeCount = tubeInfoArray.length();
                    for (int i = 0; i < tubeCount; i++) {
                        TubeInfo tubeInfo = new TubeInfo();
                        tubeInfo.parseJson(tubeInfoArray.getJSONObject(i));
                        // Each tube is tagged with this result's llsid value as it stands at this
                        // point, after super.parseJson has run.
                        tubeInfo.llsid = this.llsid;
                        this.tubeInfoList.add(tubeInfo);
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
