/*
 * Carries the fields of one adid report log event; AdidReporter sets each field directly and sends
 * the object through the commercial log pipeline.
 */
package com.kwai.theater.component.home.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class AdidReportInfo extends BaseKCReportMsg {
    public String adid;
    public String oaid;
    public String taskId;
    public String token;
    public int errorCode;
    public String errorMsg;
    public int status;

    public AdidReportInfo setAdid(String adid) {
        this.adid = adid;
        return this;
    }
}
