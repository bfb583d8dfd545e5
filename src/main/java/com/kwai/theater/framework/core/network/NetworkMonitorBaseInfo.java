package com.kwai.theater.framework.core.network;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

/** The report of a failed API request, handed in by the network monitor; httpCode 200 means the
 * request went through and the business answer failed. */
@KsJson
public class NetworkMonitorBaseInfo extends BaseKCReportMsg {
    private static final long serialVersionUID = 1L;

    public int httpCode;
}
