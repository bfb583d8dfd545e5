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

    /**
     * nextStageTaskInfo starts non-null, so readers need no null check.
     */
    public ReportTaskFinishedResultData() {
        if (PatchProxy.applyVoid(this, ReportTaskFinishedResultData.class, "1")) {
            return;
        }
        this.nextStageTaskInfo = new TaskInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        if (PatchProxy.applyVoidOneRefs(jSONObject, this, ReportTaskFinishedResultData.class, "2")) {
            return;
        }
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        try {
            // The payload sits encrypted in "data"; an empty decrypt leaves all fields at their
            // defaults.
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject jSONObject3 = new JSONObject(responseData);
            this.taskFinished = jSONObject3.optBoolean("taskFinished");
            this.showTaskTips = jSONObject3.optBoolean("showTaskTips");
            JSONObject optJSONObject = jSONObject3.optJSONObject("nextStage");
            if (optJSONObject != null) {
                // A fresh TaskInfo replaces the default only when "nextStage" is present.
                TaskInfo taskInfo = new TaskInfo();
                this.nextStageTaskInfo = taskInfo;
                taskInfo.parseJson(optJSONObject);
            }
        } catch (Exception e10) {
            Logger.printStackTrace(e10);
        }
    }
}
