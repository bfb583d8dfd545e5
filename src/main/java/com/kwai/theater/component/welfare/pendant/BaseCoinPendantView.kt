/*
 * Declares the abstract base for coin pendant floating views. Subclasses supply coin results,
 * countdown, animations, attachment and float listeners, while this class supplies show and click
 * tracking and a task-finished check. Click tracking picks its page name from the detail lifecycle
 * state and embeds the subclass's style type as the theme id. Optional hooks default to zero
 * progress, zero amount, a "VISIBLE" status and no-op listeners.
 */
package com.kwai.theater.component.welfare.pendant

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.kwai.theater.component.base.detail.DetailLifecycleManager
import com.kwai.theater.component.base.widget.pendant.PendantConfig
import com.kwai.theater.component.base.widget.pendant.PendantView
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.welfare.PendantStatusListener
import com.kwai.theater.component.welfare.floatView.DraggableFloatView
import com.kwai.theater.component.welfare.floatView.FloatViewClickListener
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo

abstract class BaseCoinPendantView(
    context: Context,
    pendantViewConfig: PendantConfig
) : PendantView(context, pendantViewConfig) {
    abstract fun onCoinResult(data: WelfareCoinResultData?)

    abstract fun setAnimating(animating: Boolean)

    /**
     * The default reports no progress; subclasses override it to expose a real value.
     */
    open fun getCurrentProgress(): Float {
        return 0f
    }

    open fun getCurrentAmount(): Int {
        return 0
    }

    open fun setEventListener(listener: PendantStatusListener) {
    }

    abstract fun showExtraTask(extraData: ExtraTaskInfo?)

    abstract fun onTaskFinished(data: ReportWelfareTaskFinishedResultData)

    abstract fun onViewDetached()

    abstract fun setCountdown(countdownSeconds: Long)

    abstract fun updateCoinAmount(amount: Long)

    abstract fun updateCoinResult(result: WelfareCoinResultData)

    abstract fun showCoinAnimation(result: WelfareCoinResultData?, hasMore: Boolean)

    abstract fun resetState()

    abstract fun startAnimation()

    abstract fun refreshPendant()

    abstract fun release()

    open fun onPendantHidden() {
    }

    /**
     * 悬浮球展示上报
     */
    fun reportPendantShow() {
        // The show event always uses page "TUBE_HOT", even on a detail page, unlike the click
        // event below.
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_COIN_PENDANT")
        )
    }

    /**
     * 悬浮球点击上报
     */
    fun reportPendantClick(isFull: Boolean) {
        // For example, a click while the detail page is active is logged under
        // "TUBE_PHOTO_DETAIL", and any other click is logged under "TUBE_HOT".
        val currentPageName = if (DetailLifecycleManager.getInstance().isDetailPage) {
            "TUBE_PHOTO_DETAIL"
        } else {
            "TUBE_HOT"
        }
        // The element name differs from the show event. isFull true sends report id "VISIBLE" and
        // false sends "INVISIBLE". The theme id comes from the subclass's getStyleType.
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName(currentPageName)
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
                .setElementParams(
                    ConanRequestParams.create()
                        .setReportId(if (isFull) "VISIBLE" else "INVISIBLE")
                        .setThemeId(getStyleType())
                        .toJsonString()
                )
        )
    }

    /**
     * The default status is "VISIBLE". reportPendantClick does not read it and takes visibility
     * from its isFull argument instead.
     */
    open fun getStatusType(): String {
        return "VISIBLE"
    }

    abstract fun getStyleType(): String

    abstract fun setOnFloatStatusListener(
        listener: DraggableFloatView.OnFloatStatusListener
    )

    abstract fun setOnFloatViewClickListener(listener: FloatViewClickListener?)

    abstract fun attachToActivity(
        initialDelay: Long,
        rootView: ViewGroup?,
        activity: Activity
    )

    /**
     * Returns true only when nextStage.taskStatus equals 15. Null data, a null nextStage, or any
     * other status gives false, because null never equals 15.
     */
    fun isTaskFinished(data: ReportWelfareTaskFinishedResultData?): Boolean {
        return data?.nextStage?.taskStatus == 15
    }
}
