package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TaskReportExtra;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps TaskReportItem to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class TaskReportItemHolder implements IJsonParseHolder<TaskReportItem> {
    @Override
    public void parseJson(TaskReportItem taskReportItem, JSONObject json) {
        if (json == null) {
            return;
        }
        taskReportItem.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(taskReportItem.name)) {
            taskReportItem.name = "";
        }
        taskReportItem.weight = json.optLong("weight");
        taskReportItem.extra = new TaskReportExtra();
        taskReportItem.extra.parseJson(json.optJSONObject("extra"));
    }

    @Override
    public JSONObject toJson(TaskReportItem taskReportItem, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (taskReportItem.name != null && !taskReportItem.name.equals("")) {
            JsonHelper.putValue(json, "name", taskReportItem.name);
        }
        if (taskReportItem.weight != 0) {
            JsonHelper.putValue(json, "weight", taskReportItem.weight);
        }
        if (taskReportItem.extra != null) {
            JsonHelper.putValue(json, "extra", taskReportItem.extra);
        }
        return json;
    }
}
