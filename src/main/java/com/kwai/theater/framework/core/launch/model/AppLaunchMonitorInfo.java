/*
 * Holds raw timestamps for one app launch. These are a pre-main value, before and after marks
 * around Application attach and create, the first activity's create, start and resume, its fully
 * drawn point, the first fragment and first video frames, and the id of the first page shown;
 * every field starts at zero except premainTime.
 */
package com.kwai.theater.framework.core.launch.model;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

public class AppLaunchMonitorInfo extends BaseKCReportMsg {
    /**
     * Starts premainTime at -2 rather than 0, so an unset pre-main value differs from the zeroed
     * marks.
     */
    public static final long DEFAULT_PREMAIN_TIME = -2L;

    public long premainTime;

    public long applicationPreAttachContextTime;
    public long applicationPostAttachContextTime;
    public long applicationPreCreateTime;
    public long applicationPostCreateTime;

    public long firstActivityPreCreateTime;
    public long firstActivityPostCreateTime;
    public long firstActivityPreStartTime;
    public long firstActivityPostStartTime;
    public long firstActivityPreResumeTime;
    public long firstActivityPostResumeTime;

    public long firstActivityFullyDrawnTime;
    // 首屏第一个fragment可见时间
    public long firstFragmentFrameAvailableTime;
    // 首屏第一个video的首帧可见时间
    public long firstVideoFrameAvailableTime;

    // 首先展示的页面标识
    public int showPage;

    public AppLaunchMonitorInfo() {
        // When PatchProxy.applyVoid returns true the constructor exits before any assignment, so
        // premainTime keeps Java's default 0 instead of -2.
        if (PatchProxy.applyVoid(this, AppLaunchMonitorInfo.class, "1")) {
            return;
        }
        this.premainTime = DEFAULT_PREMAIN_TIME;
        this.applicationPreAttachContextTime = 0L;
        this.applicationPostAttachContextTime = 0L;
        this.applicationPreCreateTime = 0L;
        this.applicationPostCreateTime = 0L;
        this.firstActivityPreCreateTime = 0L;
        this.firstActivityPostCreateTime = 0L;
        this.firstActivityPreStartTime = 0L;
        this.firstActivityPostStartTime = 0L;
        this.firstActivityPreResumeTime = 0L;
        this.firstActivityPostResumeTime = 0L;
        this.firstActivityFullyDrawnTime = 0L;

        this.firstFragmentFrameAvailableTime = 0L;
        this.firstVideoFrameAvailableTime = 0L;

        this.showPage = 0;
    }
}
