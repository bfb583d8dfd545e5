/*
 * Holds the parsed reply to a task-finished report: whether the task finished, whether to show a
 * tip, and the next stage's TaskInfo. BaseResultData reads the common fields first. The "data"
 * string is then passed through EncryptHelper.getResponseData and read as JSON.
 */
package com.kwai.theater.component.welfare.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.model.TaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class ReportTaskFinishedResultData extends BaseResultData {
    public TaskInfo nextStageTaskInfo;
    public boolean showTaskTips;
    public boolean taskFinished;

    public ReportTaskFinishedResultData() {
        if (PatchProxy.applyVoid(this, ReportTaskFinishedResultData.class, "1")) {
            return;
        }
        // The constructor sets an empty TaskInfo so the field is non-null after construction. It
        // is replaced only when a reply has a nextStage object.
        this.nextStageTaskInfo = new TaskInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, ReportTaskFinishedResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decoded payload returns early and leaves all three fields as they were.
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject responseJson = new JSONObject(responseData);
            this.taskFinished = responseJson.optBoolean("taskFinished");
            this.showTaskTips = responseJson.optBoolean("showTaskTips");
            JSONObject nextStageJson = responseJson.optJSONObject("nextStage");
            if (nextStageJson != null) {
                TaskInfo taskInfo = new TaskInfo();
                this.nextStageTaskInfo = taskInfo;
                taskInfo.parseJson(nextStageJson);
            }
        } catch (Exception e10) {
            // Any parsing failure is logged and swallowed. Fields assigned before the failure keep
            // their new values, and later ones keep their old values.
            Logger.printStackTrace(e10);
        }
    }
}
