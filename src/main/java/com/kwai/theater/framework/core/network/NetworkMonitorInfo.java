package com.kwai.theater.framework.core.network;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

/** The performance report of an API request (its start, or its success), handed in by the
 * network monitor. */
@KsJson
public class NetworkMonitorInfo extends BaseKCReportMsg {
    private static final long serialVersionUID = 1L;
}
