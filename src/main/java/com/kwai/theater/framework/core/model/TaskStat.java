/*
 * Records a count for one adStyle and taskType pair together with lastModifiedTime. The
 * four-argument constructor sets every field, while setLastModifiedTime changes only the timestamp
 * and leaves the count alone.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class TaskStat extends BaseJsonParse {
    public int adStyle;
    public int taskType;
    public int count;
    public long lastModifiedTime;

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public TaskStat() {
    }

    public TaskStat(int adStyle, int taskType, int count, long lastModifiedTime) {
        this.adStyle = adStyle;
        this.taskType = taskType;
        this.count = count;
        this.lastModifiedTime = lastModifiedTime;
    }
}
