/*
 * Collects timestamps for the stages of app start into one shared static AppLaunchMonitorInfo,
 * turns them into stage costs and reports them. The stages are process start, application attach
 * and create, first activity create, start and resume, first fragment frame and first video frame.
 * Setters on the Companion either store a caller-given time or stamp
 * SystemClock.elapsedRealtime(), and the process start time is fetched lazily the first time it is
 * needed. Each report method hands its work to GlobalThreadPools.forAsync(). There,
 * getAppLaunchMonitorReportInfo subtracts pairs of stored times, checkInfoValid rejects any
 * negative cost, and KCLogReporter.reportLaunchPerf receives the result tagged with a status code.
 * The cold-launch and recommendation-video reports are sent at most once per process, guarded by
 * two static flags.
 */
package com.kwai.theater.framework.core.launch;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorInfo;
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorReportInfo;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * All state is static and every entry point lives on Companion, so all callers in the process
 * write to and read from the same timestamps.
 */
public final class AppLaunchMonitor {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Values passed to setShowPage; in this file only SHOW_TYPE_HOT_RECO is tested, as the gate
     * for the recommendation video report.
     */
    public static final int SHOW_TYPE_HOT_RECO = 2;
    public static final int SHOW_TYPE_SEARCH_TUBE = 3;
    public static final int SHOW_TYPE_SPLASH_AD = 1;
    public static final int SHOW_TYPE_UNKNOWN = -1;
    /**
     * Status codes put on each report by setStatus, so one reporting call can carry four kinds of
     * measurement: full launch, cold first frame, recommendation video first frame and slide
     * detail first frame.
     */
    public static final int STATUS_REPORT_ACTIVITY_FIRST_FRAME = 1;
    public static final int STATUS_REPORT_ACTIVITY_LAUNCH = 0;
    public static final int STATUS_REPORT_REC_SLIDE_VIDEO_FIRST_FRAME = 2;
    public static final int STATUS_REPORT_SLIDE_DETAIL_FIRST_FRAME = 3;

    @NotNull
    public static final String TAG = "AppLaunchMonitor";
    /**
     * Set on a pool thread only after a cold report has been handed to KCLogReporter, and read
     * before queuing, so an attempt that yields no valid info leaves it false and a later call
     * tries again.
     */
    private static boolean hasReportLaunchMonitorInfo;
    /**
     * Same once-only rule as above, applied to reportRecSlideVideoFirstFrameInfo.
     */
    private static boolean hasReportVideoFirstFrame;

    /**
     * Single process-wide store of raw timestamps; setters write it from the calling thread while
     * the report methods read it from pool threads.
     */
    @NotNull
    private static final AppLaunchMonitorInfo appLaunchMonitorInfo = new AppLaunchMonitorInfo();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Walks the costs in launch order and rejects the first negative one with a warning naming
         * it. A negative cost means the later stage time was smaller than the earlier one, for
         * example an activity resume stamped after the first fragment frame. appStartFullCost is
         * the last test, and reaching it with zero or more is the only path to true. A null
         * argument gives false without logging.
         */
        private final boolean checkInfoValid(AppLaunchMonitorReportInfo appLaunchMonitorReportInfo) {
            // As in every proxied method here, a result other than PatchProxyResult.class from
            // PatchProxy replaces the body below and is returned as is.
            Object result = PatchProxy.applyOneRefs(appLaunchMonitorReportInfo, this, Companion.class, "25");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
            if (appLaunchMonitorReportInfo == null) {
                return false;
            }
            if (appLaunchMonitorReportInfo.premainCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.premainCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.applicationAttachCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.applicationAttachCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.applicationAttachToCreateCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.applicationAttachToCreateCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.applicationCreateCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.applicationCreateCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.applicationCreateToActivityCreateCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.applicationCreateToActivityCreateCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.activityCreateCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.activityCreateCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.activityStartCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.activityStartCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.activityResumeCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.activityResumeCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.activityFirstFrameCost < 0) {
                Log.w("AppLaunchMonitor", "reportInfo.activityFirstFrameCost < 0");
                return false;
            } else if (appLaunchMonitorReportInfo.appStartFullCost >= 0) {
                return true;
            } else {
                Log.w("AppLaunchMonitor", "reportInfo.appStartFullCost < 0");
                return false;
            }
        }

        /**
         * Derives each stage cost as the difference of two stored times, so all times must share
         * one millisecond clock. Example: premainTime 1000, applicationPreCreateTime 1200,
         * firstActivityPostResumeTime 2300 and firstFragmentFrameAvailableTime 2500 give
         * premainCost 200, activityFirstFrameCost 200 and appStartFullCost 1500. Returns null when
         * any checked cost is negative, so callers must handle null.
         */
        private final AppLaunchMonitorReportInfo getAppLaunchMonitorReportInfo() {
            Object result = PatchProxy.apply(this, Companion.class, "26");
            if (result != PatchProxyResult.class) {
                return (AppLaunchMonitorReportInfo) result;
            }
            // Fetches the process start time here if nothing has done so yet, because premainTime
            // is the base of premainCost and appStartFullCost.
            if (!hasGetPremainTime()) {
                setProcessStartTime();
            }
            AppLaunchMonitorReportInfo appLaunchMonitorReportInfo = new AppLaunchMonitorReportInfo();
            appLaunchMonitorReportInfo.premainCost = AppLaunchMonitor.appLaunchMonitorInfo.applicationPreCreateTime - AppLaunchMonitor.appLaunchMonitorInfo.premainTime;
            appLaunchMonitorReportInfo.applicationAttachCost = AppLaunchMonitor.appLaunchMonitorInfo.applicationPostAttachContextTime - AppLaunchMonitor.appLaunchMonitorInfo.applicationPreAttachContextTime;
            appLaunchMonitorReportInfo.applicationAttachToCreateCost = AppLaunchMonitor.appLaunchMonitorInfo.applicationPreCreateTime - AppLaunchMonitor.appLaunchMonitorInfo.applicationPostAttachContextTime;
            appLaunchMonitorReportInfo.applicationCreateCost = AppLaunchMonitor.appLaunchMonitorInfo.applicationPostCreateTime - AppLaunchMonitor.appLaunchMonitorInfo.applicationPreCreateTime;
            appLaunchMonitorReportInfo.applicationCreateToActivityCreateCost = AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreCreateTime - AppLaunchMonitor.appLaunchMonitorInfo.applicationPostCreateTime;
            appLaunchMonitorReportInfo.activityCreateCost = AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostCreateTime - AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreCreateTime;
            appLaunchMonitorReportInfo.activityStartCost = AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostStartTime - AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreStartTime;
            appLaunchMonitorReportInfo.activityResumeCost = AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostResumeTime - AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreResumeTime;
            appLaunchMonitorReportInfo.activityFirstFrameCost = AppLaunchMonitor.appLaunchMonitorInfo.firstFragmentFrameAvailableTime - AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostResumeTime;
            appLaunchMonitorReportInfo.appStartFullCost = AppLaunchMonitor.appLaunchMonitorInfo.firstFragmentFrameAvailableTime - AppLaunchMonitor.appLaunchMonitorInfo.premainTime;
            // Launch type comes from ActivityContext rather than from the stored timestamps.
            appLaunchMonitorReportInfo.launchType = ActivityContext.getInstance().getLaunchType();
            appLaunchMonitorReportInfo.showPage = AppLaunchMonitor.appLaunchMonitorInfo.showPage;
            if (!checkInfoValid(appLaunchMonitorReportInfo)) {
                return null;
            }
            return appLaunchMonitorReportInfo;
        }

        // -2 marks a premain time that has not been fetched yet
        private final boolean hasGetPremainTime() {
            Object result = PatchProxy.apply(this, Companion.class, "23");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
            return AppLaunchMonitor.appLaunchMonitorInfo.premainTime != -2;
        }

        private final void setPremainTime(long premainTime) {
            if (PatchProxy.applyVoidLong(Companion.class, "1", this, premainTime)) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.premainTime = premainTime;
        }

        /**
         * Uses Process.getStartElapsedRealtime directly only when the config does not ask for the
         * stat-file method and the API level is 24 or higher; otherwise it goes through
         * getProcessStartTime, which reads /proc and returns 0 on failure. A stored 0 is not the
         * unfetched marker, so it is not fetched again.
         */
        private final void setProcessStartTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "24")) {
                return;
            }
            if (!ServiceProvider.get(SdkConfigProvider.class).enableGetProcessTimeByStat() && Build.VERSION.SDK_INT >= 24) {
                setPremainTime(android.os.Process.getStartElapsedRealtime());
                return;
            }
            setPremainTime(PremainTrackerProcStatKt.getProcessStartTime());
        }

        /**
         * Returns the shared static object itself, so changes made through it are seen by every
         * later report.
         */
        @NotNull
        public final AppLaunchMonitorInfo getAppLaunchMonitorInfo() {
            Object result = PatchProxy.apply(this, Companion.class, "21");
            if (result != PatchProxyResult.class) {
                return (AppLaunchMonitorInfo) result;
            }
            return AppLaunchMonitor.appLaunchMonitorInfo;
        }

        public final boolean getHasReportLaunchMonitorInfo() {
            Object result = PatchProxy.apply(this, Companion.class, "18");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
            return AppLaunchMonitor.hasReportLaunchMonitorInfo;
        }

        /**
         * Fills premainTime on the first call, so later calls return the same stored value.
         */
        public final long getPremainTime() {
            Object result = PatchProxy.apply(this, Companion.class, "22");
            if (result != PatchProxyResult.class) {
                return ((Number) result).longValue();
            }
            if (!hasGetPremainTime()) {
                setProcessStartTime();
            }
            return AppLaunchMonitor.appLaunchMonitorInfo.premainTime;
        }

        public final int getShowPage() {
            Object result = PatchProxy.apply(this, Companion.class, "15");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            return AppLaunchMonitor.appLaunchMonitorInfo.showPage;
        }

        /**
         * Sends the cold-launch report once: it returns early after a report has gone through, and
         * otherwise queues the work on the async pool and returns at once.
         */
        public final void reportColdLaunchMonitorInfo() {
            if (PatchProxy.applyVoid(this, Companion.class, "17")) {
                return;
            }
            try {
                if (AppLaunchMonitor.hasReportLaunchMonitorInfo) {
                    return;
                }
                // The outer try covers failure to queue the task and the inner one covers failures
                // while building or sending the report; both pass the exception to
                // ServiceProvider.reportSdkCaughtException instead of throwing to the caller.
                GlobalThreadPools.forAsync().execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        if (PatchProxy.applyVoidWithListener(null, Companion.class, "28")) {
                            return;
                        }
                        try {
                            AppLaunchMonitor.Companion companion = AppLaunchMonitor.Companion;
                            AppLaunchMonitorReportInfo appLaunchMonitorReportInfo = companion.getAppLaunchMonitorReportInfo();
                            // Null means at least one stage cost was negative, so nothing is sent
                            // and the flag stays false.
                            if (appLaunchMonitorReportInfo == null) {
                                Logger.e("AppLaunchMonitor", "reportLaunchMonitorInfo getAppLaunchMonitorReportInfo is null");
                                // onMethodExit is called both on this early return and at the end
                                // of run, so each path past the proxy check reaches it.
                                PatchProxy.onMethodExit(Companion.class, "28");
                                return;
                            }
                            appLaunchMonitorReportInfo.setStatus(AppLaunchMonitor.STATUS_REPORT_ACTIVITY_FIRST_FRAME);
                            KCLogReporter.reportLaunchPerf(appLaunchMonitorReportInfo);
                            // Set only after the report call returns without throwing.
                            AppLaunchMonitor.hasReportLaunchMonitorInfo = true;
                        } catch (Exception e5) {
                            ServiceProvider.reportSdkCaughtException(e5);
                        }
                        PatchProxy.onMethodExit(Companion.class, "28");
                    }
                });
            } catch (Exception e5) {
                ServiceProvider.reportSdkCaughtException(e5);
            }
        }

        /**
         * Sends the full launch report with status STATUS_REPORT_ACTIVITY_LAUNCH on every call;
         * unlike the cold report it has no once-only flag.
         */
        public final void reportLaunchMonitorInfo() {
            if (PatchProxy.applyVoid(this, Companion.class, "16")) {
                return;
            }
            try {
                GlobalThreadPools.forAsync().execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        if (PatchProxy.applyVoidWithListener(null, Companion.class, "27")) {
                            return;
                        }
                        try {
                            AppLaunchMonitorReportInfo appLaunchMonitorReportInfo = AppLaunchMonitor.Companion.getAppLaunchMonitorReportInfo();
                            if (appLaunchMonitorReportInfo == null) {
                                Logger.e("AppLaunchMonitor", "reportLaunchMonitorInfo getAppLaunchMonitorReportInfo is null");
                                PatchProxy.onMethodExit(Companion.class, "27");
                                return;
                            }
                            appLaunchMonitorReportInfo.setStatus(AppLaunchMonitor.STATUS_REPORT_ACTIVITY_LAUNCH);
                            KCLogReporter.reportLaunchPerf(appLaunchMonitorReportInfo);
                        } catch (Exception e5) {
                            ServiceProvider.reportSdkCaughtException(e5);
                        }
                        PatchProxy.onMethodExit(Companion.class, "27");
                    }
                });
            } catch (Exception e5) {
                ServiceProvider.reportSdkCaughtException(e5);
            }
        }

        /**
         * Queues a report only when the first page shown was the hot recommendation page and no
         * such report has been sent yet; the two cold cache booleans are copied into the report
         * unchanged.
         */
        public final void reportRecSlideVideoFirstFrameInfo(boolean coldCacheEnabled, boolean coldCacheHit) {
            if (PatchProxy.applyVoidBooleanBoolean(Companion.class, "19", this, coldCacheEnabled, coldCacheHit)) {
                return;
            }
            try {
                if (getShowPage() != AppLaunchMonitor.SHOW_TYPE_HOT_RECO || AppLaunchMonitor.hasReportVideoFirstFrame) {
                    return;
                }
                GlobalThreadPools.forAsync().execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        if (PatchProxy.applyVoidBooleanBooleanWithListener(Companion.class, "29", null, coldCacheEnabled, coldCacheHit)) {
                            return;
                        }
                        try {
                            AppLaunchMonitor.Companion companion = AppLaunchMonitor.Companion;
                            AppLaunchMonitorReportInfo appLaunchMonitorReportInfo = companion.getAppLaunchMonitorReportInfo();
                            if (appLaunchMonitorReportInfo == null) {
                                Logger.e("AppLaunchMonitor", "reportLaunchMonitorInfo getAppLaunchMonitorReportInfo is null");
                                PatchProxy.onMethodExit(Companion.class, "29");
                                return;
                            }
                            // Video costs run from the first video frame back to the fragment
                            // frame and back to process start. Example: fragment frame 2500, video
                            // frame 3100 and premainTime 1000 give 600 and 2100. They are added
                            // after checkInfoValid has passed on the launch costs.
                            appLaunchMonitorReportInfo.hotRecoVideoCost = AppLaunchMonitor.appLaunchMonitorInfo.firstVideoFrameAvailableTime - AppLaunchMonitor.appLaunchMonitorInfo.firstFragmentFrameAvailableTime;
                            appLaunchMonitorReportInfo.hotRecoVideoFullCost = AppLaunchMonitor.appLaunchMonitorInfo.firstVideoFrameAvailableTime - AppLaunchMonitor.appLaunchMonitorInfo.premainTime;
                            appLaunchMonitorReportInfo.coldCacheEnabled = coldCacheEnabled;
                            appLaunchMonitorReportInfo.coldCacheHit = coldCacheHit;
                            appLaunchMonitorReportInfo.setStatus(AppLaunchMonitor.STATUS_REPORT_REC_SLIDE_VIDEO_FIRST_FRAME);
                            KCLogReporter.reportLaunchPerf(appLaunchMonitorReportInfo);
                            AppLaunchMonitor.hasReportVideoFirstFrame = true;
                        } catch (Exception e5) {
                            ServiceProvider.reportSdkCaughtException(e5);
                        }
                        PatchProxy.onMethodExit(Companion.class, "29");
                    }
                });
            } catch (Exception e5) {
                ServiceProvider.reportSdkCaughtException(e5);
            }
        }

        /**
         * Builds a fresh report holding only the caller-given enter cost and jump source, so it
         * needs no stored timestamps, skips checkInfoValid and is sent on every call.
         */
        public final void reportSlideDetailVideoFirstFrameInfo(final long slideDetailEnterCost, final int jumpSource) {
            // This proxy check runs only when PatchProxy.isSupport reports support for the class,
            // and it boxes the two primitives to pass them as references.
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidTwoRefs(Long.valueOf(slideDetailEnterCost), Integer.valueOf(jumpSource), this, Companion.class, "20")) {
                return;
            }
            try {
                GlobalThreadPools.forAsync().execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        if (PatchProxy.isSupport2(Companion.class, "30") && PatchProxy.applyVoidTwoRefsWithListener(Long.valueOf(slideDetailEnterCost), Integer.valueOf(jumpSource), null, Companion.class, "30")) {
                            return;
                        }
                        try {
                            AppLaunchMonitorReportInfo appLaunchMonitorReportInfo = new AppLaunchMonitorReportInfo();
                            appLaunchMonitorReportInfo.slideDetailEnterCost = slideDetailEnterCost;
                            appLaunchMonitorReportInfo.jumpSource = jumpSource;
                            appLaunchMonitorReportInfo.setStatus(AppLaunchMonitor.STATUS_REPORT_SLIDE_DETAIL_FIRST_FRAME);
                            KCLogReporter.reportLaunchPerf(appLaunchMonitorReportInfo);
                        } catch (Exception e5) {
                            ServiceProvider.reportSdkCaughtException(e5);
                        }
                        PatchProxy.onMethodExit(Companion.class, "30");
                    }
                });
            } catch (Exception e5) {
                ServiceProvider.reportSdkCaughtException(e5);
            }
        }

        /**
         * Caller-given times are stored as is and later subtracted from premainTime and from
         * elapsedRealtime stamps, so they must be on the same millisecond clock.
         */
        public final void setApplicationPostAttachContextTime(long applicationPostAttachContextTime) {
            if (PatchProxy.applyVoidLong(Companion.class, "3", this, applicationPostAttachContextTime)) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.applicationPostAttachContextTime = applicationPostAttachContextTime;
        }

        public final void setApplicationPostCreateTime(long applicationPostCreateTime) {
            if (PatchProxy.applyVoidLong(Companion.class, "5", this, applicationPostCreateTime)) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.applicationPostCreateTime = applicationPostCreateTime;
        }

        public final void setApplicationPreAttachContextTime(long applicationPreAttachContextTime) {
            if (PatchProxy.applyVoidLong(Companion.class, "2", this, applicationPreAttachContextTime)) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.applicationPreAttachContextTime = applicationPreAttachContextTime;
        }

        public final void setApplicationPreCreateTime(long applicationPreCreateTime) {
            if (PatchProxy.applyVoidLong(Companion.class, "4", this, applicationPreCreateTime)) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.applicationPreCreateTime = applicationPreCreateTime;
        }

        /**
         * Stamps the current SystemClock.elapsedRealtime(); a second call overwrites the first, so
         * a report uses whichever value was stored last.
         */
        public final void setFirstActivityPostCreateTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "7")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostCreateTime = SystemClock.elapsedRealtime();
        }

        public final void setFirstActivityPostResumeTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "11")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostResumeTime = SystemClock.elapsedRealtime();
        }

        public final void setFirstActivityPostStartTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "9")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPostStartTime = SystemClock.elapsedRealtime();
        }

        public final void setFirstActivityPreCreateTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "6")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreCreateTime = SystemClock.elapsedRealtime();
        }

        public final void setFirstActivityPreResumeTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "10")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreResumeTime = SystemClock.elapsedRealtime();
        }

        public final void setFirstActivityPreStartTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "8")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstActivityPreStartTime = SystemClock.elapsedRealtime();
        }

        /**
         * End point of activityFirstFrameCost and appStartFullCost, and start point of
         * hotRecoVideoCost.
         */
        public final void setFirstFragmentFrameAvailableTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "12")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstFragmentFrameAvailableTime = SystemClock.elapsedRealtime();
        }

        /**
         * Read only by reportRecSlideVideoFirstFrameInfo.
         */
        public final void setFirstVideoFrameAvailableTime() {
            if (PatchProxy.applyVoid(this, Companion.class, "13")) {
                return;
            }
            AppLaunchMonitor.appLaunchMonitorInfo.firstVideoFrameAvailableTime = SystemClock.elapsedRealtime();
        }

        // Only the first page shown is recorded
        public final void setShowPage(int showPage) {
            if (PatchProxy.applyVoidInt(Companion.class, "14", this, showPage)) {
                return;
            }
            // Once a nonzero page is stored, later calls are ignored whatever their value; passing
            // 0 leaves the slot open.
            if (AppLaunchMonitor.appLaunchMonitorInfo.showPage == 0) {
                AppLaunchMonitor.appLaunchMonitorInfo.showPage = showPage;
            }
        }

        /**
         * The static Companion field is built through this constructor with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
