/*
 * Defines the contract for welfare coin pendants built on PendantView. It declares abstract hooks
 * for binding coin data, showing and hiding the view, running the task, handling its outcome and
 * listening for float status and clicks. Optional hooks get empty or fixed defaults. It also holds
 * shared helpers for task-finish checks and click/show logging; click logs include the subclass's
 * getStyleType().
 */
package com.kwai.theater.component.welfare.pendant

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager
import com.kwai.theater.component.base.widget.pendant.PendantView
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.welfare.CoinAmountChangeListener
import com.kwai.theater.component.welfare.floatView.BaseFloatView
import com.kwai.theater.component.welfare.floatView.FloatViewClickListener
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo

abstract class WelfareBasePendantView(
    context: Context,
    pendantViewConfig: PendantViewConfig
) : PendantView(context, pendantViewConfig) {

    /**
     * This is implemented by each concrete pendant; null is a valid argument.
     */
    abstract fun doBindData(welfareCoinResultData: WelfareCoinResultData?)

    open fun getCurrentAmount(): Int = 0

    open fun getCurrentProgress(): Float = 0.0f

    /**
     * The default matches the status string that logClick writes for a visible pendant.
     */
    open fun getStatusType(): String = "VISIBLE"

    /** Defaults to the expanded style; a subclass reports a collapsed one by overriding it. */
    open fun getExpandStyle(): Boolean = true

    /**
     * The value is written into every click log as the style type.
     */
    abstract fun getStyleType(): String

    /** Whether the pendant shows over a feed ad; no-op by default. */
    open fun setFeedAdScene(feedAdScene: Boolean) {}

    open fun resetAdBoostHintStatus() {}

    open fun resetPendantHintStatus() {}

    abstract fun handlePendentTipsWhenFirstShow(extraTaskInfo: ExtraTaskInfo?)

    abstract fun handleTaskReportError()

    abstract fun handleTaskReportSuccess(reportWelfareTaskFinishedResultData: ReportWelfareTaskFinishedResultData)

    abstract fun hideBottomLayout()

    abstract fun onVideoClearScreenEvent(videoClearScreenEvent: VideoClearScreenEvent)

    abstract fun updateBottomStatus(welfareCoinResultData: WelfareCoinResultData)

    /**
     * The refresh flag's meaning is left to each implementation.
     */
    abstract fun updateData(welfareCoinResultData: WelfareCoinResultData?, refresh: Boolean)

    abstract fun updateFloatViewCd(cd: Long)

    abstract fun callbackHandleLoginStatus(isLogin: Boolean)

    abstract fun hideView()

    abstract fun release()

    abstract fun setOnFloatStatusListener(onFloatStatusListener: BaseFloatView.OnFloatStatusListener)

    abstract fun setOnFloatViewClickListener(floatViewClickListener: FloatViewClickListener?)

    abstract fun show(photoId: Long)

    abstract fun showView(photoId: Long, viewGroup: ViewGroup?, activity: Activity)

    abstract fun startTask()

    /**
     * The force flag's handling is left to each implementation.
     */
    abstract fun stopTask(force: Boolean)

    // 下一阶段任务状态为 15 时视为任务完成
    fun isTaskFinish(reportWelfareTaskFinishedResultData: ReportWelfareTaskFinishedResultData?): Boolean {
        // A null result or a missing next stage yields false through the safe calls.
        return reportWelfareTaskFinishedResultData?.nextStage?.taskStatus == 15
    }

    fun logClick(visible: Boolean) {
        // The page name follows whether an episode entry is active, and the status comes from the
        // visible argument, not from getStatusType.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName(
                    if (TubeEpisodeEnterManager.getInstance()
                            .getIsEpisodeEnter()
                    ) "TUBE_PHOTO_DETAIL" else "TUBE_HOT"
                )
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setStatusType(if (visible) "VISIBLE" else "INVISIBLE")
                        .setStyleType(getStyleType())
                        .build()
                )
        )
    }

    fun reportTaskViewShow() {
        // The page and element names here are fixed and differ from those in logClick.
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_COIN_PENDANT")
        )
    }

    /**
     * By default the listener is ignored; a pendant that tracks coin amounts overrides this
     * together with the unregister call.
     */
    open fun registerCoinAmountChangeListener(coinAmountChangeListener: CoinAmountChangeListener) {}

    open fun unRegisterCoinAmountChangeListener() {}
}
