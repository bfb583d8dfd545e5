package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The task's token and the ad that earned the reward (0s where no ad is involved), sent with a
 * finished inspire task.
 */
@KsJson
public class InspireTaskReportExtParams extends JsonModel {
    public String taskToken;
    public long creativeId;
    public long llsid;

    public static InspireTaskReportExtParams obtain() {
        return new InspireTaskReportExtParams();
    }

    public InspireTaskReportExtParams setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    public InspireTaskReportExtParams setCreativeId(long creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public InspireTaskReportExtParams setLlsid(long llsid) {
        this.llsid = llsid;
        return this;
    }
}
