/*
 * One entry of TaskReportParams.items: a name, a weight that starts at 1, and a TaskReportExtra
 * that starts non-null, so callers can set its fields without creating one first.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class TaskReportItem extends JsonModel {

    public String name;
    public long weight = 1;
    public TaskReportExtra extra = new TaskReportExtra();

    public static TaskReportItem create() {
        return new TaskReportItem();
    }

    public TaskReportItem setExtra(TaskReportExtra extra) {
        this.extra = extra;
        return this;
    }

    public TaskReportItem setName(String name) {
        this.name = name;
        return this;
    }
}
