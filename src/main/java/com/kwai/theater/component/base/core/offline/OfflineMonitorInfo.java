package com.kwai.theater.component.base.core.offline;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.OfflineMonitorInfoHolder}:
 * an offline package load's monitor record: module, status and duration (written from its holder's
 * fields).
 */
@KsJson
public class OfflineMonitorInfo extends BaseJsonParse {
    public int loadModule;
    public long loadStatus;
    public long loadDurationMs;
}
