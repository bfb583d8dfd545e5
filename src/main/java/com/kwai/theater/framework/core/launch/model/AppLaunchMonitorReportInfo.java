/*
 * Holds launch costs as longs for one stage each, from pre-main through Application attach and
 * create to the first activity's create, start, resume, fully drawn point and first frame, plus a
 * full start cost. It also holds hot-recommendation video and slide-detail timings, cold-cache
 * flags, jump source, launch type and shown page, and @KsJson marks it for the project's JSON
 * handling.
 */
package com.kwai.theater.framework.core.launch.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class AppLaunchMonitorReportInfo extends BaseKCReportMsg {
    /**
     * Values 1 and 2 match what ActivityContext.getLaunchType reports for the first start and for
     * later ones; ActivityContext also reports 0, which has no constant here.
     */
    public static final int LAUNCH_TYPE_FIRST = 1;
    public static final int LAUNCH_TYPE_NORMAL = 2;

    public long premainCost;
    public long applicationAttachCost;
    public long applicationAttachToCreateCost;
    public long applicationCreateCost;
    public long applicationCreateToActivityCreateCost;
    public long activityCreateCost;
    public long activityStartCost;
    public long activityResumeCost;
    public long activityResumeToFullyDrawnCost;
    public long activityFirstFrameCost;
    public long appStartFullCost;

    public long hotRecoVideoCost;
    public long hotRecoVideoFullCost;
    public long slideDetailEnterCost;
    public boolean coldCacheEnabled;
    public boolean coldCacheHit;

    public int jumpSource;
    public int launchType;
    public int showPage;

    public AppLaunchMonitorReportInfo() {
        // Only the long costs are set here, all to 0; the booleans and ints keep Java defaults,
        // and a patched early return leaves the longs at 0 too.
        if (PatchProxy.applyVoid(this, AppLaunchMonitorReportInfo.class, "1")) {
            return;
        }
        this.premainCost = 0L;
        this.applicationAttachCost = 0L;
        this.applicationAttachToCreateCost = 0L;
        this.applicationCreateCost = 0L;
        this.applicationCreateToActivityCreateCost = 0L;
        this.activityCreateCost = 0L;
        this.activityStartCost = 0L;
        this.activityResumeCost = 0L;
        this.activityResumeToFullyDrawnCost = 0L;
        this.activityFirstFrameCost = 0L;
        this.appStartFullCost = 0L;

        this.hotRecoVideoCost = 0L;
        this.hotRecoVideoFullCost = 0L;
        this.slideDetailEnterCost = 0L;
    }
}
