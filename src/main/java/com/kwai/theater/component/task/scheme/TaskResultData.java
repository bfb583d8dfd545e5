/*
 * Parses a task-info response. The decoded "data" string gives the task's type, id and token, a
 * dialog description and a list of per-stage tasks. The token and type are what
 * `TrafficRedirectionTaskFinishedRequest` takes when reporting a stage.
 */
package com.kwai.theater.component.task.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.task.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.task.scheme.model.TaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskResultData extends BaseResultData {

    public int taskType;
    public int taskId;
    public String taskToken;
    /**
     * Starts non-null; parseJson replaces it with a fresh instance whenever decoded data is
     * present.
     */
    public TaskDialogInfo taskDialogInfo = new TaskDialogInfo();

    /**
     * Starts empty; parseJson replaces it only when the response has a non-empty "stageInfoList".
     */
    public List<TaskInfo> stageInfoList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            String stringData = jsonObject.optString("data");
            // An empty decoded string skips everything below, keeping the current values.
            stringData = EncryptHelper.getResponseData(stringData);
            if (!TextUtils.isEmpty(stringData)) {
                JSONObject data = new JSONObject(stringData);
                taskType = data.optInt("taskType");
                taskId = data.optInt("taskId");
                taskToken = data.optString("taskToken");
                JSONObject dialogInfo = data.optJSONObject("taskDialogInfo");
                // Replaced even when "taskDialogInfo" is absent, so a response without it leaves
                // an empty dialog object rather than an earlier one.
                taskDialogInfo = new TaskDialogInfo();
                if (dialogInfo != null) {
                    taskDialogInfo.parseJson(dialogInfo);
                }
                JSONArray infos = data.optJSONArray("stageInfoList");
                // A missing or empty array keeps the previous list, so no new list is created.
                if (infos != null && infos.length() > 0) {
                    stageInfoList = new ArrayList<TaskInfo>();
                    for (int i = 0; i < infos.length(); ++i) {
                        JSONObject info = infos.optJSONObject(i);
                        // Non-object elements are skipped. For example [{...}, null, {...}] yields
                        // two stages in array order.
                        if (info != null) {
                            TaskInfo taskInfo = new TaskInfo();
                            taskInfo.parseJson(info);
                            stageInfoList.add(taskInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through the array keeps the stages added so far, in the new list.
            Logger.printStackTrace(e);
        }
    }
}
