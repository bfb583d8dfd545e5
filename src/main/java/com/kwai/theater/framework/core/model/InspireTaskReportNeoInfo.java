package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * One reward of a finished inspire task: its idempotent id (a repeat report of the same id is
 * not rewarded twice) and its {@link InspireTaskReportExtParams}.
 */
@KsJson
public class InspireTaskReportNeoInfo extends JsonModel {
    public String idempotentId;
    public InspireTaskReportExtParams extParam;

    public static InspireTaskReportNeoInfo obtain() {
        return new InspireTaskReportNeoInfo();
    }

    public InspireTaskReportNeoInfo setIdempotentId(String idempotentId) {
        this.idempotentId = idempotentId;
        return this;
    }

    public InspireTaskReportNeoInfo setExtParam(InspireTaskReportExtParams extParam) {
        this.extParam = extParam;
        return this;
    }
}
