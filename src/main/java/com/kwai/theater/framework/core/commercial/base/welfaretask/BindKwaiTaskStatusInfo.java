/*
 * A report holding a Kwai installed status and a bind status. Unlike the other messages it has no
 * obtain(), so nothing here fills its identity fields and the caller must set them.
 */
package com.kwai.theater.framework.core.commercial.base.welfaretask;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class BindKwaiTaskStatusInfo extends BaseKCReportMsg {
    public int kwaiInstalledStatus;
    /**
     * The annotation only documents that values should be BindKwaiStatus codes 0 to 7; it enforces
     * nothing.
     */
    @BindKwaiStatus
    public int status;

    public BindKwaiTaskStatusInfo setKwaiInstalledStatus(int kwaiInstalledStatus) {
        this.kwaiInstalledStatus = kwaiInstalledStatus;
        return this;
    }

    /**
     * Returns this class, so it chains with setKwaiInstalledStatus in either order.
     */
    @Override
    public BindKwaiTaskStatusInfo setStatus(int status) {
        this.status = status;
        return this;
    }
}
