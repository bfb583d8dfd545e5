/*
 * Top-level task report holding a task id, a type, timing fields and an ordered list of
 * TaskReportItem entries. It is built by chaining setters from create(), and getItem gives
 * bounds-checked access to the list.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.util.ArrayList;
import java.util.List;

@KsJson
public class TaskReportParams extends JsonModel {

    public static TaskReportParams create() {
        return new TaskReportParams();
    }

    public long duration;
    public long startTime;
    public long endTime;
    public String taskId;
    public int type;

    public List<TaskReportItem> items = new ArrayList<>();

    /**
     * Logs an error and returns null for an index outside 0 to size-1; with two items, getItem(2)
     * and getItem(-1) both return null.
     */
    public TaskReportItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        Logger2.e("TaskReportParams", "Index out of bounds!!! Index: " + index + ", Size: " + items.size());
        return null;
    }

    public TaskReportParams setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Keeps the caller's list itself, and getItem reads its size, so the list passed here must be
     * non-null.
     */
    public TaskReportParams setItems(List<TaskReportItem> items) {
        this.items = items;
        return this;
    }

    public TaskReportParams setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public TaskReportParams setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public TaskReportParams setType(int type) {
        this.type = type;
        return this;
    }

    public TaskReportParams setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
