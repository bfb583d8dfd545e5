/*
 * Shows a cash red-packet float for one task and steers it toward either finishing the task or
 * handing off to a coin float, depending on login state and the first stage's showTime. doBindData
 * stores the response and its first TaskInfo, and show() then acts on them. When the user is
 * logged in, show() decides at once; otherwise it registers mOnLoginListener and places a tappable
 * login prompt, and a later login success makes the same decision. Finishing sends a finish report
 * to the server, hides this view and tells FloatManualManager the task is done, while the handoff
 * swaps in a SimpleCoinTaskFloatView as the next stage.
 */
package com.kwai.theater.component.task.floatView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.task.R
import com.kwai.theater.component.task.floatView.widget.CashTaskHintDialog
import com.kwai.theater.component.task.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.task.scheme.TaskResultData
import com.kwai.theater.component.task.scheme.TrafficRedirectionTaskManager
import com.kwai.theater.component.task.scheme.listeners.CommonTaskFloatStartListener
import com.kwai.theater.component.task.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.task.scheme.model.TaskInfo
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class CashPacketTaskFloatView(context: Context) : BaseFloatView(context) {
    /**
     * Guards reportTaskViewShow so the show event is logged at most once per instance.
     */
    private var mHasShowed = false
    /**
     * Set true by handleTaskFinishedEvent and by release, and reset to false by every accepted
     * doBindData.
     */
    private var mHasFinished = false

    private var mRewardInfoTipsBg: FrameLayout? = null
    private var mRewardCountDownInfoTips: TextView? = null

    private var mTaskHintDialog: CashTaskHintDialog? = null

    /**
     * Both stay null until doBindData accepts a response; handleTaskFinishedEvent dereferences
     * them with !!, so it must only run after a successful bind.
     */
    internal var mCurrentModel: TaskResultData? = null
    internal var mCurrentTaskInfo: TaskInfo? = null
    /**
     * Wall-clock milliseconds taken at bind time and passed with the finish report.
     */
    private var mCurrentTaskTaskAppearTime: Long = 0L

    /**
     * Never reassigned in this class, so getAdsorbType always returns the horizontal value.
     */
    private var mAdsorbType = BaseFloatView.ADSORB_HORIZONTAL

    private var mCommonTaskFloatStartListener: CommonTaskFloatStartListener? = null

    @SuppressLint("ResourceType")
    private fun doBindView(view: View) {
        mRewardInfoTipsBg = view.findViewById(R.id.task_container)
        mRewardCountDownInfoTips = view.findViewById(R.id.reward_count_info)

        // Corner radii are x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
        // putting 16dp only in the middle four entries rounds just the right-hand corners.
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#4D000000"))
        drawable.setCornerRadii(
            floatArrayOf(
                0f,
                0f,
                ViewUtils.dip2px(context, 16f).toFloat(),
                ViewUtils.dip2px(context, 16f).toFloat(),
                ViewUtils.dip2px(context, 16f).toFloat(),
                ViewUtils.dip2px(context, 16f).toFloat(),
                0f,
                0f
            )
        )
        mRewardInfoTipsBg?.background = drawable
    }

    private val mOnLoginListener: LoginManager.OnLoginListener =
        object : LoginManager.OnLoginListener {
            override fun onLoginSuccess() {
                // A null showTime makes this comparison false, so a missing value takes the
                // toast-and-handoff branch, not the finish branch.
                if (mCurrentTaskInfo?.showTime?.toInt() == 0) {
                    handleTaskFinishedEvent()
                } else {
                    //登录成功后延迟一秒展示任务开始提示
                    Utils.runOnUiThreadDelay(object : SafeRunnable() {
                        override fun doTask() {
                            if (!TextUtils.isEmpty(mCurrentTaskInfo?.taskStartInfoTips)) {
                                AppToastUtil.showLongToast(mCurrentTaskInfo?.taskStartInfoTips)
                            }
                        }
                    }, 1000)

                    // Posted without delay while the toast above waits 1000 ms, so the handoff to
                    // the coin float normally happens before the toast appears.
                    Utils.postOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            mCurrentModel?.let {
                                handleSimpleCoinResponse(it)
                            }
                        }
                    })
                }
            }

            override fun onLoginFailure(error: String) {}

            override fun onLogout() {}
        }

    /**
     * Builds a coin float from the application context rather than this view's context, binds the
     * same response to it, and lets FloatManualManager replace this view with it as the next
     * stage.
     */
    internal fun handleSimpleCoinResponse(response: TaskResultData) {
        val context = ServiceProvider.getContext()
        val simpleCoinTaskView = SimpleCoinTaskFloatView(context).apply {
            setDragDistance(0.3)
            setFromNewUserTask(true)
            doBindData(response)
        }
        FloatManualManager.updateFloatViewNextStage(simpleCoinTaskView)
    }

    private fun handleTaskFinishedEvent() {
        val llsid = lssid

        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain()
                .setStatus("4")
                .setTaskType(taskType.toString())
                .setSessionId(sessionId)
                .setTaskId(mCurrentModel?.taskId?.toString())
                .setTaskToken(mCurrentModel?.taskToken)
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setLlsid(llsid)
        )

        // The !! dereferences throw if no response was ever bound, so this path needs a successful
        // doBindData first.
        TrafficRedirectionTaskManager.reportTrafficRedirectionTaskFinished(
            mCurrentModel!!.taskId, mCurrentModel!!.taskToken,
            mCurrentModel!!.taskType, mCurrentTaskInfo!!.stage,
            mCurrentTaskTaskAppearTime,
            object : ReportTaskFinishedListener {
                override fun onError(errorCode: Int, errorMsg: String) {
                    // On failure the only outcomes are an optional toast and a realtime status 51
                    // record carrying the error code and message; nothing is retried.
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.failToast)) {
                        AppToastUtil.showLongToast(mCurrentTaskInfo?.failToast)
                    }
                    val llsid = lssid
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain()
                            .setStatus("51")
                            .setTaskType(taskType.toString())
                            .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                            .setTaskToken(mCurrentModel?.taskToken)
                            .setTaskId(mCurrentModel?.taskId?.toString())
                            .setSessionId(sessionId)
                            .setLlsid(llsid)
                            .setIsRealtime(true)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                    )
                }

                override fun onSuccess(response: ReportTaskFinishedResultData) {
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.successToast)) {
                        AppToastUtil.showLongToast(mCurrentTaskInfo?.successToast)
                    }
                    // Success logs the finish event and a status 5 record, after the optional
                    // success toast.
                    logTaskFinishEvent()
                    val llsid = lssid
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain()
                            .setStatus("5")
                            .setTaskType(taskType.toString())
                            .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                            .setTaskToken(mCurrentModel?.taskToken)
                            .setTaskId(mCurrentModel?.taskId?.toString())
                            .setSessionId(sessionId)
                            .setLlsid(llsid)
                    )
                }
            }
        )
        // These steps run as soon as the request is started, not inside its callbacks, so the view
        // hides and the manager is told the task finished whether the report later succeeds or
        // fails.
        mHasFinished = true
        visibility = INVISIBLE
        FloatManualManager.taskFinish()
    }

    private fun logTaskFinishEvent() {
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain().setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_REDPACKET_POPUP")
        )
    }

    private fun reportTaskViewShow() {
        if (mHasShowed) {
            return
        }
        mHasShowed = true
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_REDPACKET_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setPopupType("UNLOGIN")
                        .build()
                )
        )
    }


    /**
     * Makes the prompt visible and wires a tap to open login on the current activity; a successful
     * login then reaches mOnLoginListener, which show() registered beforehand.
     */
    private fun showMiniPacket() {
        visibility = VISIBLE
        mRewardInfoTipsBg?.setOnClickListener {
            val ctTubeComponent = ComponentsManager.get(
                CtTubeComponents::class.java
            )
            ctTubeComponent?.gotoLogin(ActivityContext.getInstance().currentActivity)
        }
    }

    fun doBindData(response: TaskResultData?) {
        // A null response or an empty stage list is ignored, leaving any earlier model, stage and
        // timestamp in place.
        if (response == null || response.stageInfoList.isNullOrEmpty()) {
            return
        }
        mCurrentModel = response
        mHasFinished = false
        mCurrentTaskTaskAppearTime = System.currentTimeMillis()
        // Only the first stage is used, and the cast throws if that element is not a TaskInfo.
        mCurrentTaskInfo = mCurrentModel!!.stageInfoList[0] as TaskInfo
        // The label becomes null when the stage has no taskDialogInfo.
        mRewardCountDownInfoTips?.text = mCurrentTaskInfo!!.taskDialogInfo?.miniTaskActionDesc
    }

    override fun getTaskType(): Int {
        return FloatTaskType.CASH_PACKET.type
    }

    override fun getChildView(): View {
        val childView: View = FrameLayout.inflate(
            context,
            R.layout.task_floating_layout,
            null
        )
        // doBindView must run on this inflated view, because mRewardInfoTipsBg is found only here
        // and show() later changes its layout params.
        doBindView(childView)
        return childView
    }


    override fun release() {
        mHasFinished = true
        // Dismisses the hint dialog only if it is open, then removes the login listener so a later
        // login cannot finish or hand off a released view.
        if (mTaskHintDialog?.isShowing == true) {
            mTaskHintDialog?.dismiss()
        }
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
        mTaskHintDialog = null
    }

    override fun show() {
        // Logged-in users never see this view's prompt; show() goes straight to finishing
        // (showTime 0) or to the coin-float handoff.
        if (LoginManager.getInstance().isLogin) {
            if (mCurrentTaskInfo?.showTime?.toInt() == 0) {
                handleTaskFinishedEvent()
            } else {
                mCurrentModel?.let {
                    handleSimpleCoinResponse(it)
                }
            }
        } else {
            // The listener is registered only on this not-logged-in path; release() is what
            // removes it.
            LoginManager.getInstance().registerLoginListener(mOnLoginListener)
            if (parent is ViewGroup) {
                (parent as ViewGroup).post(object : SafeRunnable() {
                    override fun doTask() {
                        // Checked again because the view may have been detached before the
                        // runnable runs.
                        if (parent != null) {
                            val params =
                                mRewardInfoTipsBg?.layoutParams as FrameLayout.LayoutParams
                            // The bottom margin equals the parent height minus 70% of the screen
                            // height. For example, a 2000px parent on a 2400px screen gives 2000 -
                            // 1680 = 320px, and a parent shorter than 1680px gives a negative
                            // margin.
                            params.setMargins(
                                0,
                                0,
                                0,
                                (parent as ViewGroup).height - (ViewUtils.getScreenHeight(
                                    context
                                ) * 0.7f).toInt()
                            )
                            mRewardInfoTipsBg?.layoutParams = params
                            mRewardInfoTipsBg?.requestLayout()
                        }
                        // Posted once more on the prompt view so it becomes visible and clickable
                        // only after the requested relayout.
                        mRewardInfoTipsBg?.post {
                            showMiniPacket()
                        }
                    }
                })
            }
        }
    }

    override fun startTask() {
        // A null-safe call, so nothing runs while no start listener is set.
        mCommonTaskFloatStartListener?.onStart()
    }

    override fun getAdsorbType(): Int {
        return mAdsorbType
    }

    override fun getIsCanDrag(): Boolean {
        // Always false, so this float cannot be dragged.
        return false
    }
}
