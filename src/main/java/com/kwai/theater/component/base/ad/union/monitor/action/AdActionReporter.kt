/*
 * Builds ad performance events and sends them to the commercial log reporter under one fixed event
 * id, tagging each with a numeric status that differs per method. Start, end and failure share the
 * request start stamp: start sets it, end turns it into a duration, and end or failure clear it
 * back to -1. Task events carry task id, tag and action type but never touch the stamp. Every path
 * funnels through one send routine, which drops any error.
 */
package com.kwai.theater.component.base.ad.union.monitor.action

import android.os.SystemClock

import com.kwai.adclient.kscommerciallogger.model.REType
import com.kwai.theater.component.base.ad.union.monitor.model.action.ActionAdInfo
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder
import com.kwai.theater.framework.core.commercial.CommercialReporter

object AdActionReporter {
    // Start time of the pending ad request, -1 when none is in flight
    @JvmField
    var sRequestStartTimeStamp: Long = -1L

    /**
     * Wraps the event in an APM-category log builder with a fixed event id and sample rate, so
     * every reporter method shares one log shape.
     */
    fun reportAction(actionAdInfo: ActionAdInfo) {
        // Any Throwable from building or sending is swallowed, so a reporting failure never
        // reaches the ad or task flow that called in.
        try {
            CommercialReporter.report(
                CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_action_task_ad_performance")
                    .setMsg(actionAdInfo)
                    .setStatisticalType(REType.OTHER),
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Stamps the start before sending status 1, so the later end event can measure from this
     * moment on the monotonic clock.
     */
    fun reportStart(sessionId: String?, platformId: Int) {
        sRequestStartTimeStamp = SystemClock.elapsedRealtime()

        ActionAdInfo()
            .setStatus(1)
            .setPlatformId(platformId)
            .setPageId(getActionType(platformId))
            .setSessionId(sessionId)
            .run(AdActionReporter::reportAction)
    }

    /**
     * Expects reportStart to have run first; the sent timestamp is a duration, e.g. a start at
     * 1000 ms and an end at 1350 ms sends 350.
     */
    fun reportEnd(sessionId: String?, platformId: Int) {
        ActionAdInfo()
            .setStatus(2)
            .setPlatformId(platformId)
            .setPageId(getActionType(platformId))
            .setSessionId(sessionId)
            .setTimestamp(SystemClock.elapsedRealtime() - sRequestStartTimeStamp)
            .run(AdActionReporter::reportAction)
        // Clearing the stamp marks that no request is pending, until the next reportStart.
        sRequestStartTimeStamp = -1L
    }

    /**
     * Sends status 3 with platform id 0 and no page id, and ends the pending request just as
     * reportEnd does.
     */
    fun reportFailed(sessionId: String?, errorCode: Int, errorMsg: String?) {
        ActionAdInfo()
            .setStatus(3)
            .setPlatformId(0)
            .setSessionId(sessionId)
            .setErrorMsg(errorMsg)
            .setErrorCode(errorCode)
            .run { reportAction(this as ActionAdInfo) }
        sRequestStartTimeStamp = -1L
    }

    /**
     * Status 4 carries the task fields but no error or duration; the start stamp is left
     * untouched.
     */
    fun reportTaskProgress(
        sessionId: String?,
        taskId: String?,
        tag: String?,
        taskActionType: String?,
        platformId: Int,
    ) {
        ActionAdInfo()
            .setStatus(4)
            .setPlatformId(platformId)
            .setPageId(getActionType(platformId))
            .setSessionId(sessionId)
            .setTaskId(taskId)
            .setTag(tag)
            .setTaskActionType(taskActionType)
            .run(AdActionReporter::reportAction)
    }

    /**
     * Same fields as the progress event plus error code and message, sent as status 5.
     */
    fun reportTaskError(
        sessionId: String?,
        taskId: String?,
        tag: String?,
        taskActionType: String?,
        errorCode: Int,
        errorMsg: String?,
        platformId: Int,
    ) {
        ActionAdInfo()
            .setStatus(5)
            .setPlatformId(platformId)
            .setPageId(getActionType(platformId))
            .setSessionId(sessionId)
            .setTaskId(taskId)
            .setTag(tag)
            .setTaskActionType(taskActionType)
            .setErrorCode(errorCode)
            .setErrorMsg(errorMsg)
            .run { reportAction(this as ActionAdInfo) }
    }

    /**
     * Status 6, with the same fields as the progress event.
     */
    fun reportTaskResult(
        sessionId: String?,
        taskId: String?,
        tag: String?,
        taskActionType: String?,
        platformId: Int,
    ) {
        ActionAdInfo()
            .setStatus(6)
            .setPlatformId(platformId)
            .setPageId(getActionType(platformId))
            .setSessionId(sessionId)
            .setTaskId(taskId)
            .setTag(tag)
            .setTaskActionType(taskActionType)
            .run(AdActionReporter::reportAction)
    }

    /**
     * Status 7, with the same fields as the progress event.
     */
    fun reportTaskComplete(
        sessionId: String?,
        taskId: String?,
        tag: String?,
        taskActionType: String?,
        platformId: Int,
    ) {
        ActionAdInfo()
            .setStatus(7)
            .setPlatformId(platformId)
            .setPageId(getActionType(platformId))
            .setSessionId(sessionId)
            .setTaskId(taskId)
            .setTag(tag)
            .setTaskActionType(taskActionType)
            .run(AdActionReporter::reportAction)
    }

    /**
     * Maps platform ids 4 and 5 to fixed page ids; any other id, such as 0, gives an empty string.
     */
    fun getActionType(platformId: Int): String {
        return when (platformId) {
            4 -> "YOUR_AD_POS_ID_4"
            5 -> "YOUR_AD_POS_ID_5"
            else -> ""
        }
    }
}
