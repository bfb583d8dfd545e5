package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TaskStat;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps TaskStat to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class TaskStatHolder implements IJsonParseHolder<TaskStat> {
    @Override
    public void parseJson(TaskStat taskStat, JSONObject json) {
        if (json == null) {
            return;
        }
        taskStat.adStyle = json.optInt("adStyle");
        taskStat.taskType = json.optInt("taskType");
        taskStat.count = json.optInt("count");
        taskStat.lastModifiedTime = json.optLong("lastModifiedTime");
    }

    @Override
    public JSONObject toJson(TaskStat taskStat, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (taskStat.adStyle != 0) {
            JsonHelper.putValue(json, "adStyle", taskStat.adStyle);
        }
        if (taskStat.taskType != 0) {
            JsonHelper.putValue(json, "taskType", taskStat.taskType);
        }
        if (taskStat.count != 0) {
            JsonHelper.putValue(json, "count", taskStat.count);
        }
        if (taskStat.lastModifiedTime != 0) {
            JsonHelper.putValue(json, "lastModifiedTime", taskStat.lastModifiedTime);
        }
        return json;
    }
}
