/*
 * Per-item extra for a task report, holding start and end times and a name. It is built by
 * chaining setters from create() and embedded in TaskReportItem.extra.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class TaskReportExtra extends JsonModel {

    public static TaskReportExtra create() {
        return new TaskReportExtra();
    }

    public long endTime;
    public long startTime;
    public String name;

    public TaskReportExtra setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public TaskReportExtra setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public TaskReportExtra setName(String name) {
        this.name = name;
        return this;
    }
}
