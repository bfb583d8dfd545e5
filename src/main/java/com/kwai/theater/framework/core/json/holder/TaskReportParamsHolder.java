package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps TaskReportParams to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class TaskReportParamsHolder implements IJsonParseHolder<TaskReportParams> {
    @Override
    public void parseJson(TaskReportParams taskReportParams, JSONObject json) {
        if (json == null) {
            return;
        }
        taskReportParams.duration = json.optLong("duration");
        taskReportParams.startTime = json.optLong("startTime");
        taskReportParams.endTime = json.optLong("endTime");
        taskReportParams.taskId = json.optString("taskId");
        if (JSONObject.NULL.toString().equals(taskReportParams.taskId)) {
            taskReportParams.taskId = "";
        }
        taskReportParams.type = json.optInt("type");
        taskReportParams.items = new ArrayList<>();
        JSONArray itemsArray = json.optJSONArray("items");
        if (itemsArray != null) {
            JSONArray array = itemsArray;
            for (int i = 0; i < array.length(); i++) {
                TaskReportItem item = new TaskReportItem();
                item.parseJson(array.optJSONObject(i));
                taskReportParams.items.add(item);
            }
        }
    }

    @Override
    public JSONObject toJson(TaskReportParams taskReportParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (taskReportParams.duration != 0) {
            JsonHelper.putValue(json, "duration", taskReportParams.duration);
        }
        if (taskReportParams.startTime != 0) {
            JsonHelper.putValue(json, "startTime", taskReportParams.startTime);
        }
        if (taskReportParams.endTime != 0) {
            JsonHelper.putValue(json, "endTime", taskReportParams.endTime);
        }
        if (taskReportParams.taskId != null && !taskReportParams.taskId.equals("")) {
            JsonHelper.putValue(json, "taskId", taskReportParams.taskId);
        }
        if (taskReportParams.type != 0) {
            JsonHelper.putValue(json, "type", taskReportParams.type);
        }
        if (taskReportParams.items != null) {
            JsonHelper.putValue(json, "items", taskReportParams.items);
        }
        return json;
    }
}
