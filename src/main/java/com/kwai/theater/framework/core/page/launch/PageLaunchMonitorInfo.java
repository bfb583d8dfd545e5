/*
 * Holds the timing, page name and preload flag for one page launch as a JSON-annotated report
 * message; the constructor starts every time at 0, the name empty and the flag false.
 */
package com.kwai.theater.framework.core.page.launch;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class PageLaunchMonitorInfo extends BaseKCReportMsg {
    public boolean preloaded;
    public String pageName;
    public long pageCreateMs;
    public long pageDataReadyMs;
    public long pageLaunchFinishMs;
    public long pageActivityCreateMs;

    public PageLaunchMonitorInfo() {
        // When the patch hook reports it handled construction, the defaults below are skipped.
        if (PatchProxy.applyVoid(this, PageLaunchMonitorInfo.class, "1")) {
            return;
        }
        this.pageName = "";
        this.pageCreateMs = 0L;
        this.pageDataReadyMs = 0L;
        this.pageLaunchFinishMs = 0L;
        this.pageActivityCreateMs = 0L;
        this.preloaded = false;
    }
}
