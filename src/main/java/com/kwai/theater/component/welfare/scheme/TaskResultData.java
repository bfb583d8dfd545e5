package com.kwai.theater.component.welfare.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.welfare.scheme.model.TaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskResultData extends BaseResultData {

    public int taskId;
    public List<TaskInfo> stageInfoList;
    public TaskDialogInfo taskDialogInfo;
    public String taskToken;
    public int taskType;
    /** The toasts shown when the login task's report succeeds or fails; empty shows none. */
    public String successToast;
    public String failToast;

    /**
     * Both collections start non-null so callers can read them before or without a successful
     * parse.
     */
    public TaskResultData() {
        if (PatchProxy.applyVoid(this, TaskResultData.class, "1")) {
            return;
        }
        this.stageInfoList = new ArrayList();
        this.taskDialogInfo = new TaskDialogInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        if (PatchProxy.applyVoidOneRefs(jSONObject, this, TaskResultData.class, "2")) {
            return;
        }
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject jSONObject3 = new JSONObject(responseData);
            this.taskType = jSONObject3.optInt("taskType");
            this.taskId = jSONObject3.optInt("taskId");
            this.taskToken = jSONObject3.optString("taskToken");
            this.successToast = jSONObject3.optString("successToast");
            this.failToast = jSONObject3.optString("failToast");
            JSONObject optJSONObject = jSONObject3.optJSONObject("taskDialogInfo");
            // taskDialogInfo is always replaced, so an absent "taskDialogInfo" resets it to an
            // empty instance.
            TaskDialogInfo taskDialogInfo = new TaskDialogInfo();
            this.taskDialogInfo = taskDialogInfo;
            if (optJSONObject != null) {
                taskDialogInfo.parseJson(optJSONObject);
            }
            JSONArray optJSONArray = jSONObject3.optJSONArray("stageInfoList");
            // An absent or empty array keeps the previous list rather than clearing it.
            if (optJSONArray != null && optJSONArray.length() > 0) {
                this.stageInfoList = new ArrayList();
                for (int i10 = 0; i10 < optJSONArray.length(); i10++) {
                    JSONObject optJSONObject2 = optJSONArray.optJSONObject(i10);
                    // Non-object entries are skipped, so the list can be shorter than the array.
                    if (optJSONObject2 != null) {
                        TaskInfo taskInfo = new TaskInfo();
                        taskInfo.parseJson(optJSONObject2);
                        this.stageInfoList.add(taskInfo);
                    }
                }
            }
        } catch (Exception e10) {
            Logger.printStackTrace(e10);
        }
    }
}
