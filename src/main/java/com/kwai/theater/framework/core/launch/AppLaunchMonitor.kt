/*
 * Collects launch timestamps for the process, the Application and the first activity into one
 * shared record, then turns them into per-stage durations and reports them in the background.
 * Callers record each stage through the setters as launch proceeds, and reportLaunchMonitorInfo
 * later derives eight costs as differences of paired timestamps. The process start time is filled
 * in at report time if it was never set. A record with any negative cost is dropped with a log
 * message instead of being reported.
 */
package com.kwai.theater.framework.core.launch

import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorInfo
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorReportInfo
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider
import com.kwai.theater.utility.threads.GlobalThreadPools

/**
 * Holds no instance state; everything lives in the companion, so callers use the class name
 * directly without constructing it.
 */
class AppLaunchMonitor {
    companion object {
        const val TAG = "AppLaunchMonitor"

        /**
         * One record per process, written by the setters on whatever thread calls them and read on
         * a pool thread when a report runs; a later call to a setter overwrites the earlier value.
         */
        private val appLaunchMonitorInfo = AppLaunchMonitorInfo()

        /**
         * Rejects the record if it is null or if any of the eight costs is negative, checking them
         * in stage order and logging only the first failing field; zero costs pass.
         */
        private fun checkInfoValid(reportInfo: AppLaunchMonitorReportInfo?): Boolean {
            if (reportInfo == null) {
                return false
            }
            if (reportInfo.premainCost < 0) {
                Log.w(TAG, "reportInfo.premainCost < 0")
                return false
            }
            if (reportInfo.applicationAttachCost < 0) {
                Log.w(TAG, "reportInfo.applicationAttachCost < 0")
                return false
            }
            if (reportInfo.applicationAttachToCreateCost < 0) {
                Log.w(TAG, "reportInfo.applicationAttachToCreateCost < 0")
                return false
            }
            if (reportInfo.applicationCreateCost < 0) {
                Log.w(TAG, "reportInfo.applicationCreateCost < 0")
                return false
            }
            if (reportInfo.applicationCreateToActivityCreateCost < 0) {
                Log.w(TAG, "reportInfo.applicationCreateToActivityCreateCost < 0")
                return false
            }
            if (reportInfo.activityCreateCost < 0) {
                Log.w(TAG, "reportInfo.activityCreateCost < 0")
                return false
            }
            if (reportInfo.activityStartCost < 0) {
                Log.w(TAG, "reportInfo.activityStartCost < 0")
                return false
            }
            if (reportInfo.activityResumeCost < 0) {
                Log.w(TAG, "reportInfo.activityResumeCost < 0")
                return false
            }
            return true
        }

        /**
         * Each cost is the later timestamp minus the earlier one, so all timestamps must share one
         * clock. For example, premainTime 1000 and applicationPreCreateTime 1250 give premainCost
         * 250; if firstActivityPostResumeTime is still below firstActivityPreResumeTime,
         * activityResumeCost goes negative and the method returns null.
         */
        private fun getAppLaunchMonitorReportInfo(): AppLaunchMonitorReportInfo? {
            // premainCost below depends on premainTime, so the process start time has to be filled
            // in before the subtractions run.
            if (!hasGetPremainTime()) {
                setProcessStartTime()
            }
            val reportInfo = AppLaunchMonitorReportInfo()
            reportInfo.premainCost =
                appLaunchMonitorInfo.applicationPreCreateTime - appLaunchMonitorInfo.premainTime
            reportInfo.applicationAttachCost =
                appLaunchMonitorInfo.applicationPostAttachContextTime - appLaunchMonitorInfo.applicationPreAttachContextTime
            reportInfo.applicationAttachToCreateCost =
                appLaunchMonitorInfo.applicationPreCreateTime - appLaunchMonitorInfo.applicationPostAttachContextTime
            reportInfo.applicationCreateCost =
                appLaunchMonitorInfo.applicationPostCreateTime - appLaunchMonitorInfo.applicationPreCreateTime
            reportInfo.applicationCreateToActivityCreateCost =
                appLaunchMonitorInfo.firstActivityPreCreateTime - appLaunchMonitorInfo.applicationPostCreateTime
            reportInfo.activityCreateCost =
                appLaunchMonitorInfo.firstActivityPostCreateTime - appLaunchMonitorInfo.firstActivityPreCreateTime
            reportInfo.activityStartCost =
                appLaunchMonitorInfo.firstActivityPostStartTime - appLaunchMonitorInfo.firstActivityPreStartTime
            reportInfo.activityResumeCost =
                appLaunchMonitorInfo.firstActivityPostResumeTime - appLaunchMonitorInfo.firstActivityPreResumeTime
            reportInfo.launchType = ActivityContext.getInstance().getLaunchType()
            return if (!checkInfoValid(reportInfo)) null else reportInfo
        }

        private fun hasGetPremainTime(): Boolean {
            // -2 is treated as the unset marker; any other value, including 0, counts as already
            // recorded.
            return appLaunchMonitorInfo.premainTime != -2L
        }

        private fun setPremainTime(time: Long) {
            appLaunchMonitorInfo.premainTime = time
        }

        /**
         * Process.getStartElapsedRealtime exists only from API 24 (N), so older releases, and any
         * configuration that enables stat-based reading, use getProcessStartTime instead.
         */
        private fun setProcessStartTime() {
            if (ServiceProvider.get(SdkConfigProvider::class.java)
                    .enableGetProcessTimeByStat()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
            ) {
                setPremainTime(getProcessStartTime())
            } else {
                setPremainTime(Process.getStartElapsedRealtime())
            }
        }

        /**
         * Returns the shared record itself, so writes through the returned object change what the
         * next report computes.
         */
        fun getAppLaunchMonitorInfo(): AppLaunchMonitorInfo {
            return appLaunchMonitorInfo
        }

        /**
         * Runs the computation and upload on the async pool, so the costs reflect the timestamps
         * present when the task runs, not when this is called. The outer catch covers failure to
         * submit the task; the inner one covers errors while computing or reporting, and a null
         * result is logged with nothing sent.
         */
        fun reportLaunchMonitorInfo() {
            try {
                GlobalThreadPools.forAsync().execute {
                    try {
                        val reportInfo = getAppLaunchMonitorReportInfo()
                        if (reportInfo == null) {
                            Logger.e(
                                TAG,
                                "reportLaunchMonitorInfo getAppLaunchMonitorReportInfo is null"
                            )
                            return@execute
                        }
                        KCLogReporter.reportLaunchPerf(reportInfo)
                    } catch (e: Exception) {
                        Logger.e(
                            TAG,
                            "reportLaunchMonitorInfo",
                            e
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The application-stage setters store caller-supplied times unchanged; they are subtracted
         * against the elapsedRealtime values the activity setters record, so callers need to pass
         * values on that same clock.
         */
        fun setApplicationPostAttachContextTime(applicationPostAttachContextTime: Long) {
            appLaunchMonitorInfo.applicationPostAttachContextTime =
                applicationPostAttachContextTime
        }

        fun setApplicationPostCreateTime(applicationPostCreateTime: Long) {
            appLaunchMonitorInfo.applicationPostCreateTime = applicationPostCreateTime
        }

        fun setApplicationPreAttachContextTime(applicationPreAttachContextTime: Long) {
            appLaunchMonitorInfo.applicationPreAttachContextTime =
                applicationPreAttachContextTime
        }

        fun setApplicationPreCreateTime(applicationPreCreateTime: Long) {
            appLaunchMonitorInfo.applicationPreCreateTime = applicationPreCreateTime
        }

        /**
         * Each first-activity setter stamps SystemClock.elapsedRealtime at the moment of the call,
         * so it must be called at the matching lifecycle point; calling it again replaces the
         * earlier value.
         */
        fun setFirstActivityPostCreateTime() {
            appLaunchMonitorInfo.firstActivityPostCreateTime = SystemClock.elapsedRealtime()
        }

        fun setFirstActivityPostResumeTime() {
            appLaunchMonitorInfo.firstActivityPostResumeTime = SystemClock.elapsedRealtime()
        }

        fun setFirstActivityPostStartTime() {
            appLaunchMonitorInfo.firstActivityPostStartTime = SystemClock.elapsedRealtime()
        }

        fun setFirstActivityPreCreateTime() {
            appLaunchMonitorInfo.firstActivityPreCreateTime = SystemClock.elapsedRealtime()
        }

        fun setFirstActivityPreResumeTime() {
            appLaunchMonitorInfo.firstActivityPreResumeTime = SystemClock.elapsedRealtime()
        }

        fun setFirstActivityPreStartTime() {
            appLaunchMonitorInfo.firstActivityPreStartTime = SystemClock.elapsedRealtime()
        }
    }
}
