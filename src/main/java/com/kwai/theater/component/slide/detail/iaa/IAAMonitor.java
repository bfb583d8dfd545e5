/*
 * Report message for the reward-unlock performance event, adding the unlocked episode count and a
 * local-grant flag to the base message through chainable setters.
 */
package com.kwai.theater.component.slide.detail.iaa;

import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

public class IAAMonitor extends BaseKCReportMsg {

    /**
     * Status values for that event; EpisodeUnlockCaller passes the same numbers as literals for
     * start, success, cancel, empty ad, ad failure, timeout, bad server result and request error.
     */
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
