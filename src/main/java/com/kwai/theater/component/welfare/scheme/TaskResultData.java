/*
 * Parses a task description reply into its type, id, token, outcome toasts, dialog info and a list
 * of per-stage TaskInfo entries. BaseResultData reads the common fields first. The payload then
 * comes from the "data" string after EncryptHelper.getResponseData. The constructor sets an empty
 * list and an empty TaskDialogInfo, so both are non-null after construction.
 */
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
            // An empty decoded payload returns early, so every field keeps its value from the
            // constructor or from an earlier parse.
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(responseData);
            this.taskType = dataJson.optInt("taskType");
            this.taskId = dataJson.optInt("taskId");
            this.taskToken = dataJson.optString("taskToken");
            this.successToast = dataJson.optString("successToast");
            this.failToast = dataJson.optString("failToast");
            JSONObject taskDialogInfoJson = dataJson.optJSONObject("taskDialogInfo");
            // A new TaskDialogInfo replaces the old one on every parse that gets this far, even
            // when the reply has no taskDialogInfo. An earlier dialog is dropped and replaced by
            // an empty one.
            TaskDialogInfo taskDialogInfo = new TaskDialogInfo();
            this.taskDialogInfo = taskDialogInfo;
            if (taskDialogInfoJson != null) {
                taskDialogInfo.parseJson(taskDialogInfoJson);
            }
            JSONArray stageInfoListArray = dataJson.optJSONArray("stageInfoList");
            // The list is rebuilt only for a non-empty array. A missing or empty array keeps the
            // previous list, which is the constructor's empty list on the first parse.
            if (stageInfoListArray != null && stageInfoListArray.length() > 0) {
                this.stageInfoList = new ArrayList();
                for (int i = 0; i < stageInfoListArray.length(); i++) {
                    JSONObject stageInfoJson = stageInfoListArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, so the list can be shorter
                    // than the array: [obj, 5, obj] yields two TaskInfo entries.
                    if (stageInfoJson != null) {
                        TaskInfo taskInfo = new TaskInfo();
                        taskInfo.parseJson(stageInfoJson);
                        this.stageInfoList.add(taskInfo);
                    }
                }
            }
        } catch (Exception e10) {
            // A failure inside the loop leaves stageInfoList holding only the entries added before
            // it.
            Logger.printStackTrace(e10);
        }
    }
}
