/*
 * Defines the contract that every welfare coin pendant implements on top of PendantView: binding
 * and updating coin data, starting and stopping the task, and showing and hiding inside a
 * container. Subclasses also react to login, report results, clear-screen events and cooldown, and
 * expose click and float-status listeners. They supply all of this behaviour; the base only shares
 * a task-finished check and a show-event log.
 */
package com.kwai.theater.component.task.pendant

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.kwai.theater.component.base.core.widget.pendant.PendantView
import com.kwai.theater.component.base.core.widget.pendant.PendantViewConfig
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.task.floatView.BaseFloatView
import com.kwai.theater.component.task.floatView.FloatViewClickListener
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.task.scheme.WelfareCoinResultData
import com.kwai.theater.component.task.scheme.model.ExtraTaskInfo

abstract class WelfareBasePendantView(context: Context, pendantViewConfig: PendantViewConfig) :
  PendantView(context, pendantViewConfig) {

  /**
   * Subclasses that track an amount override this; the base reports 0.
   */
  open val currentAmount: Int
    get() {
      return 0
    }

  abstract fun callbackHandleLoginStatus(isLogin: Boolean)

  abstract fun doBindData(data: WelfareCoinResultData?)

  abstract fun startTask()

  abstract fun stopTask()

  abstract fun show(photoId: Long)

  abstract fun hideView()

  abstract fun release()

  abstract fun updateData(data: WelfareCoinResultData?, animate: Boolean)

  abstract fun handleTaskReportSuccess(data: ReportWelfareTaskFinishedResultData)

  abstract fun handleTaskReportError()

  abstract fun updateBottomStatus(data: WelfareCoinResultData)

  abstract fun handlePendentTipsWhenFirstShow(extraTaskInfo: ExtraTaskInfo?)

  abstract fun onVideoClearScreenEvent(event: VideoClearScreenEvent)

  abstract fun showView(photoId: Long, container: ViewGroup?, activity: Activity)

  abstract fun updateFloatViewCd(cdTime: Long)

  abstract fun setOnFloatViewClickListener(listener: FloatViewClickListener?)

  abstract fun setOnFloatStatusListener(listener: BaseFloatView.OnFloatStatusListener)

  /**
   * True only when data and its nextStage are both present and nextStage.taskStatus equals 15.
   * Null data or a missing stage yields false.
   */
  fun isTaskFinish(data: ReportWelfareTaskFinishedResultData?): Boolean {
    return (data != null && data.nextStage != null
      && data.nextStage!!.taskStatus == 15)
  }

  /**
   * Logs one element-show event through ConanLogReporter with fixed page and element names; each
   * call logs again.
   */
  fun reportTaskViewShow() {
    ConanLogReporter.logElementShowEvent(
      ShowMetaData.obtain().setPageName("TUBE_HOT")
        .setElementName("TUBE_COIN_PENDANT")
    )
  }

}
