/*
 * Parses a task-finish report response. The base class reads the outer JSON, then the "data"
 * string is passed through `EncryptHelper.getResponseData` and read as JSON for the finish flags
 * and the next-stage task.
 */
package com.kwai.theater.component.task.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.task.scheme.model.TaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class ReportTaskFinishedResultData extends BaseResultData {
    public boolean taskFinished;
    public boolean showTaskTips;
    /**
     * Starts as an empty TaskInfo so callers never see null; parseJson replaces it only when
     * "nextStage" is present.
     */
    public TaskInfo nextStageTaskInfo = new TaskInfo();

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            String stringData = jsonObject.optString("data");
            // The outer "data" holds a string that must be decoded before it can be parsed as
            // JSON.
            stringData = EncryptHelper.getResponseData(stringData);
            // An empty decoded string leaves all fields at their current values.
            if (!TextUtils.isEmpty(stringData)) {
                JSONObject data = new JSONObject(stringData);
                // Missing keys read as false.
                taskFinished = data.optBoolean("taskFinished");
                showTaskTips = data.optBoolean("showTaskTips");
                JSONObject next = data.optJSONObject("nextStage");
                if (next != null) {
                    nextStageTaskInfo = new TaskInfo();
                    nextStageTaskInfo.parseJson(next);
                }
            }
        } catch (Exception e) {
            // On failure, fields already assigned keep their new values and the rest keep their
            // old ones.
            Logger.printStackTrace(e);
        }
    }
}
