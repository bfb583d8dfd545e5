package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TaskReportExtra;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps TaskReportExtra to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class TaskReportExtraHolder implements IJsonParseHolder<TaskReportExtra> {
    @Override
    public void parseJson(TaskReportExtra taskReportExtra, JSONObject json) {
        if (json == null) {
            return;
        }
        taskReportExtra.endTime = json.optLong("endTime");
        taskReportExtra.startTime = json.optLong("startTime");
        taskReportExtra.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(taskReportExtra.name)) {
            taskReportExtra.name = "";
        }
    }

    @Override
    public JSONObject toJson(TaskReportExtra taskReportExtra, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (taskReportExtra.endTime != 0) {
            JsonHelper.putValue(json, "endTime", taskReportExtra.endTime);
        }
        if (taskReportExtra.startTime != 0) {
            JsonHelper.putValue(json, "startTime", taskReportExtra.startTime);
        }
        if (taskReportExtra.name != null && !taskReportExtra.name.equals("")) {
            JsonHelper.putValue(json, "name", taskReportExtra.name);
        }
        return json;
    }
}
