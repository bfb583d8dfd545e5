/*
 * Report message with status codes 1 to 8 for the IAA flow and two public fields. Callers fill it
 * through chained setters on a fresh instance.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

public class IAAMonitor extends BaseKCReportMsg {
    public static final int STATUS_IAA_AD_EMPTY = 4;
    public static final int STATUS_IAA_AD_FAIL = 5;
    public static final int STATUS_IAA_CANCEL = 3;
    public static final int STATUS_IAA_REQUEST_ERROR = 8;
    public static final int STATUS_IAA_REQUEST_FAIL = 7;
    public static final int STATUS_IAA_START = 1;
    public static final int STATUS_IAA_SUCCESS = 2;
    public static final int STATUS_IAA_TIME_FAIL = 6;
    public boolean freeUnlock;
    public int unlockSize;

    /**
     * Returns a new instance on every call, with freeUnlock false and unlockSize 0 until the
     * setters run.
     */
    public static IAAMonitor obtain() {
        return new IAAMonitor();
    }

    public IAAMonitor setFreeUnlock(boolean freeUnlock) {
        this.freeUnlock = freeUnlock;
        return this;
    }

    public IAAMonitor setUnlockSize(int unlockSize) {
        this.unlockSize = unlockSize;
        return this;
    }
}
