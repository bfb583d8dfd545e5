/*
 * Maps the taskStatus integer of a TaskStatusInfo to and from JSON; a null json leaves the object
 * untouched.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.TaskStatusInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class TaskStatusJsonHolder implements JsonHolder<TaskStatusInfo> {

    @Override
    public void parseFromJson(TaskStatusInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric taskStatus reads as 0.
        object.taskStatus = json.optInt("taskStatus");
    }

    @Override
    public JSONObject toJson(TaskStatusInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // 0 is treated as unset and left out, so parsing that output gives 0 again.
        if (object.taskStatus != 0) {
            JsonUtils.putInt(param, "taskStatus", object.taskStatus);
        }
        return param;
    }
}
