/*
 * Carries the extra fields of one IAA performance report: jump source, unlock size and a
 * free-unlock flag, on top of what BaseKCReportMsg holds. Instances come from obtain() and are
 * filled through chained setters that each return the same object, so a whole report can be built
 * in one expression.
 */
package com.kwai.theater.component.base.detail.iaa;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

public class IAAMonitor extends BaseKCReportMsg {
    /**
     * Values stored through setStatus; IAAMonitorReport sends 1 for a show, 2 for a click and 3
     * for a conversion.
     */
    public static final int STATUS_IAA_AD_EMPTY = 4;
    public static final int STATUS_IAA_AD_FAIL = 5;
    public static final int STATUS_IAA_CANCEL = 3;
    public static final int STATUS_IAA_REQUEST_ERROR = 8;
    public static final int STATUS_IAA_REQUEST_FAIL = 7;
    public static final int STATUS_IAA_START = 1;
    public static final int STATUS_IAA_SUCCESS = 2;
    public static final int STATUS_IAA_TIME_FAIL = 6;
    public static final int IAA_ITEM_IMPRESSION = 1;
    public static final int IAA_ITEM_CLICK = 2;
    public static final int IAA_EVENT_CONVERSION = 3;

    public int jumpSource;
    public int unlockSize;
    public boolean freeUnlock;

    /**
     * Returns PatchProxy's value when it offers one, otherwise a fresh instance; nothing is pooled
     * or reused here.
     */
    public static IAAMonitor obtain() {
        Object result = PatchProxy.apply(null, IAAMonitor.class, "1");
        if (result != PatchProxyResult.class) {
            return (IAAMonitor) result;
        }
        return new IAAMonitor();
    }

    public IAAMonitor setFreeUnlock(boolean freeUnlock) {
        this.freeUnlock = freeUnlock;
        return this;
    }

    public IAAMonitor setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
        return this;
    }

    public IAAMonitor setUnlockSize(int unlockSize) {
        this.unlockSize = unlockSize;
        return this;
    }
}
