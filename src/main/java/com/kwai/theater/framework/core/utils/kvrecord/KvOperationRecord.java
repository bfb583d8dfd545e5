/*
 * Carries three counters, putCount, getFailedCount and getSuccessCount, as a report message marked
 * for KsJson serialization. Each starts at -1, the same value as INVALID_VALUE, so a count never
 * set can be told apart from a real zero.
 */
package com.kwai.theater.framework.core.utils.kvrecord;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class KvOperationRecord extends BaseKCReportMsg {
    private static final int INVALID_VALUE = -1;
    public int putCount = -1;
    public int getFailedCount = -1;
    public int getSuccessCount = -1;

    public String toString() {
        return "KvOperationRecord{putCount=" + this.putCount + ", getFailedCount=" + this.getFailedCount + ", getSuccessCount=" + this.getSuccessCount + '}';
    }
}
