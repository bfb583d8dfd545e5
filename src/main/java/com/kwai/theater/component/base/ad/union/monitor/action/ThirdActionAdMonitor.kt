/*
 * Reports the lifecycle of an action-task ad to the commercial log reporter: load start, loaded,
 * load failure, show, show failure, click and task finish. Each public method builds an
 * ActionAdInfo with its own fixed status from 1 to 7, plus session, ad type and position id, and
 * hands it to reportActionAdInfo. The shared sRequestStartTimeStamp links the calls. Load start
 * sets it and loaded reads it for the request cost, so load start must come first. Loaded and load
 * failure both reset it to -1.
 */
package com.kwai.theater.component.base.ad.union.monitor.action

import android.os.SystemClock

import com.kwai.adclient.kscommerciallogger.model.RType
import com.kwai.theater.component.base.ad.union.monitor.model.action.ActionAdInfo
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.KCReportItem

object ThirdActionAdMonitor {
    /**
     * Elapsed-realtime millis of the latest load start, or -1 when none is pending; a second start
     * before loaded replaces the first value.
     */
    var sRequestStartTimeStamp: Long = -1
    fun reportActionAdLoadStart(sessionId: String?, adType: Int) {
        sRequestStartTimeStamp = SystemClock.elapsedRealtime()
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(1)
                .setAdType(adType)
                .setPosId(getPosId(adType))
                .setSessionId(sessionId)
        )
    }

    fun reportActionAdLoaded(sessionId: String?, adType: Int) {
        // Cost example: a start at 10,000 ms and loaded at 10,350 ms gives 350. With no recorded
        // start the field is -1, so the cost becomes the current clock plus 1.
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(2)
                .setAdType(adType)
                .setPosId(getPosId(adType))
                .setSessionId(sessionId)
                .setRequestCost(SystemClock.elapsedRealtime() - sRequestStartTimeStamp)
        )
        // Cleared so a later loaded call does not measure from this start again.
        sRequestStartTimeStamp = -1
    }

    fun reportActionAdLoadFailed(sessionId: String?, errorCode: Int, errorMsg: String?) {
        // Ad type is fixed at 0 and no position id is set, because this method receives no ad
        // type.
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(3)
                .setAdType(0)
                .setSessionId(sessionId)
                .setErrorMsg(errorMsg)
                .setErrorCode(errorCode) as ActionAdInfo
        )
        sRequestStartTimeStamp = -1
    }

    fun reportActionAdShow(
        sessionId: String?,
        titleText: String?,
        buttonText: String?,
        taskActionType: String?,
        adType: Int,
    ) {
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(4)
                .setAdType(adType)
                .setPosId(getPosId(adType))
                .setSessionId(sessionId)
                .setTitleText(titleText)
                .setButtonText(buttonText)
                .setTaskActionType(taskActionType)
        )
    }

    fun reportActionAdShowFail(
        sessionId: String?,
        titleText: String?,
        buttonText: String?,
        taskActionType: String?,
        errorCode: Int,
        errorMsg: String?,
        adType: Int,
    ) {
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(5)
                .setAdType(adType)
                .setPosId(getPosId(adType))
                .setSessionId(sessionId)
                .setTitleText(titleText)
                .setButtonText(buttonText)
                .setTaskActionType(taskActionType)
                .setErrorCode(errorCode)
                .setErrorMsg(errorMsg) as ActionAdInfo
        )
    }

    fun reportActionAdClick(
        sessionId: String?,
        titleText: String?,
        buttonText: String?,
        taskActionType: String?,
        adType: Int,
    ) {
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(6)
                .setAdType(adType)
                .setPosId(getPosId(adType))
                .setSessionId(sessionId)
                .setTitleText(titleText)
                .setButtonText(buttonText)
                .setTaskActionType(taskActionType)
        )
    }

    fun reportActionTaskFinish(
        sessionId: String?,
        titleText: String?,
        buttonText: String?,
        taskActionType: String?,
        adType: Int,
    ) {
        // Status 7 ends the sequence; like show, show failure and click, it leaves the start
        // timestamp untouched.
        reportActionAdInfo(
            ActionAdInfo()
                .setStatus(7)
                .setAdType(adType)
                .setPosId(getPosId(adType))
                .setSessionId(sessionId)
                .setTitleText(titleText)
                .setButtonText(buttonText)
                .setTaskActionType(taskActionType)
        )
    }

    // Ad position ids per ad type; other types have none
    private fun getPosId(adType: Int): String {
        return when (adType) {
            4 -> "YOUR_POS_ID_4"
            5 -> "YOUR_POS_ID_5"
            else -> ""
        }
    }

    /**
     * Every report passes through here with category, event id, level and statistical type fixed.
     * Any Throwable from building or sending the item is swallowed, so it never reaches the
     * caller.
     */
    fun reportActionAdInfo(actionAdInfo: ActionAdInfo) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0e-2)
                    .setEventId("xifan_action_task_ad_performance")
                    .setReportMsg(actionAdInfo)
                    .setStatisticalType(RType.OTHER)
            )
        } catch (ignored: Throwable) {
        }
    }
}
