/*
 * Shows a cash-packet task float and routes it according to login state. If the user is logged in,
 * show() either reports the task as finished right away (when the stage's showTime is 0) or hands
 * off to a SimpleCoinTaskFloatView through FloatManualManager. If the user is logged out, show()
 * registers mOnLoginListener, places the tip box, makes the view visible and makes a tap on the
 * box open the login page. A later login success then takes the same two branches. doBindData must
 * run before show(), because both branches read mCurrentModel and mCurrentTaskInfo, and release()
 * unregisters the login listener.
 */
package com.kwai.theater.component.welfare.floatView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.component.welfare.floatView.widget.CashTaskHintDialog
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.TaskResultData
import com.kwai.theater.component.welfare.scheme.TrafficRedirectionTaskManager
import com.kwai.theater.component.welfare.scheme.listeners.CommonTaskFloatStartListener
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.model.TaskInfo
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
    private var mRewardInfoTipsBg: FrameLayout? = null
    private var mRewardCountDownInfoTips: TextView? = null
    /**
     * Set only by doBindData; a null model or an empty stage list leaves the previous value in
     * place.
     */
    private var mCurrentModel: TaskResultData? = null
    /**
     * The first entry of mCurrentModel's stage list; it supplies showTime, stage and the toast
     * texts.
     */
    private var mCurrentTaskInfo: TaskInfo? = null
    private var mTaskHintDialog: CashTaskHintDialog? = null
    private var mCommonTaskFloatStartListener: CommonTaskFloatStartListener? = null
    /**
     * Set to true when the finish report is sent and in release(); reset to false by each
     * doBindData.
     */
    private var mHasFinished = false
    /**
     * Once true, it stops reportTaskViewShow from logging the show event again for this instance.
     */
    private var mHasShowed = false
    private var mAdsorbType: Int = ADSORB_HORIZONTAL
    /**
     * Taken in doBindData and passed to the finish report as the time the task appeared.
     */
    private var mCurrentTaskTaskAppearTime: Long = 0

    /**
     * Registered only on the logged-out path of show(); release() removes it.
     */
    private val mOnLoginListener: LoginManager.OnLoginListener = object : LoginManager.OnLoginListener {
        override fun onLoginSuccess() {
            // A null stage or null showTime makes this comparison false, so the float hands off to
            // the coin view instead of finishing.
            if (mCurrentTaskInfo?.showTime?.toInt() == 0) {
                handleTaskFinishedEvent()
            } else {
                // The start tip appears 1000 ms later, while the handoff below is posted at once,
                // so the toast shows after the next float has replaced this one.
                Utils.runOnUiThreadDelay(object : SafeRunnable() {
                    public override fun doTask() {
                        if (!TextUtils.isEmpty(mCurrentTaskInfo?.taskStartInfoTips)
                        ) {
                            AppToastUtil.showLongToast(
                                mCurrentTaskInfo?.taskStartInfoTips
                            )
                        }
                    }
                }, 1000)
                Utils.postOnUiThread(object : SafeRunnable() {
                    public override fun doTask() {
                        val model = mCurrentModel
                        if (model != null) {
                            handleSimpleCoinResponse(
                                model
                            )
                        }
                    }
                })
            }
        }

        override fun onLoginFailure(error: String) {}

        override fun onLogout() {}
    }

    override fun getChildView(): View {
        // Inflated with a null root, so the layout's own root params are not applied here;
        // BaseFloatView decides where the child goes.
        val mChildView =
            inflate(getContext(), R.layout.task_floating_layout, null)
        doBindView(mChildView)
        return mChildView
    }

    @SuppressLint("ResourceType")
    private fun doBindView(childView: View) {
        mRewardInfoTipsBg = childView.findViewById(R.id.task_container)
        mRewardCountDownInfoTips = childView.findViewById(R.id.reward_count_info)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(Color.parseColor("#4D000000"))
        // GradientDrawable reads this as x/y radius pairs for top-left, top-right, bottom-right
        // and bottom-left. Only the two right corners are rounded, each by 16dp.
        gradientDrawable.cornerRadii = floatArrayOf(
            0f, 0f, ViewUtils.dip2px(
                context,
                16f
            ).toFloat(), ViewUtils.dip2px(context, 16f).toFloat(), ViewUtils.dip2px(
                context,
                16f
            ).toFloat(), ViewUtils.dip2px(context, 16f).toFloat(), 0f, 0f
        )
        if (mRewardInfoTipsBg != null) {
            mRewardInfoTipsBg!!.background = gradientDrawable
        }
    }

    private fun handleSimpleCoinResponse(model: TaskResultData) {
        // Builds the next float with the context from ServiceProvider rather than this view's own
        // context.
        val context = ServiceProvider.getContext()
        val floatView = SimpleCoinTaskFloatView(context)
        floatView.dragDistance = 0.3
        floatView.setFromNewUserTask(true)
        floatView.doBindData(model)
        // Replaces this float with the coin float as the next stage; this view is not shown again
        // on that path.
        FloatManualManager.updateFloatViewNextStage(floatView)
    }

    /**
     * Reports status "4" before the request is sent, then "5" on success or "51" on error, so that
     * a sent report can be matched with its result.
     */
    private fun handleTaskFinishedEvent() {
        val llsid = lssid
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain()
                .setStatus("4")
                .setTaskType(getTaskType().toString())
                .setSessionId(sessionId)
                .setTaskId(mCurrentModel?.taskId?.toString())
                .setTaskToken(mCurrentModel?.taskToken)
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setLlsid(llsid)
        )
        // Requires doBindData to have set both mCurrentModel and mCurrentTaskInfo; the !! throws
        // on either null.
        TrafficRedirectionTaskManager.reportTrafficRedirectionTaskFinished(
            mCurrentModel!!.taskId,
            mCurrentModel!!.taskToken,
            mCurrentModel!!.taskType,
            mCurrentTaskInfo!!.stage,
            mCurrentTaskTaskAppearTime,
            object : ReportTaskFinishedListener {
                // The listener reads the fields when the callback fires, so a doBindData call in
                // between changes the toast text and the logged ids.
                override fun onSuccess(response: ReportTaskFinishedResultData) {
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.successToast)) {
                        AppToastUtil.showLongToast(mCurrentTaskInfo?.successToast)
                    }
                    logTaskFinishEvent()
                    val llsid = lssid
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain()
                            .setStatus("5")
                            .setTaskType(getTaskType().toString())
                            .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                            .setTaskToken(mCurrentModel?.taskToken)
                            .setTaskId(mCurrentModel?.taskId?.toString())
                            .setSessionId(sessionId)
                            .setLlsid(llsid)
                    )
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.failToast)) {
                        AppToastUtil.showLongToast(mCurrentTaskInfo?.failToast)
                    }
                    val llsid = lssid
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain()
                            .setStatus("51")
                            .setTaskType(getTaskType().toString())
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
            }
        )
        // Runs right after the request is issued, without waiting for its callback, so the float
        // hides and the task ends even if the report later fails.
        mHasFinished = true
        setVisibility(INVISIBLE)
        FloatManualManager.taskFinish()
    }

    /**
     * Logged only on success, under the same page and element names as the show event.
     */
    private fun logTaskFinishEvent() {
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_REDPACKET_POPUP")
        )
    }

    private fun reportTaskViewShow() {
        if (mHasShowed) {
            return
        }
        mHasShowed = true
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_REDPACKET_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain().setPopupType("UNLOGIN")
                        .build()
                )
        )
    }
    override fun show() {
        // The login state is read each time show() runs, so a float bound while the user was
        // logged out can still finish directly.
        if (LoginManager.getInstance().isLogin) {
            if (mCurrentTaskInfo?.showTime?.toInt() == 0) {
                handleTaskFinishedEvent()
            } else {
                val model = mCurrentModel
                if (model != null) {
                    handleSimpleCoinResponse(model)
                }
            }
        } else {
            LoginManager.getInstance().registerLoginListener(mOnLoginListener)
            // Posting to the parent defers the work until after a layout pass, when the parent's
            // height is available for the margin below.
            if (parent is ViewGroup) {
                (parent as ViewGroup).post(object :
                    SafeRunnable() {
                    override fun doTask() {
                        if (getParent() != null) {
                            // Example: with a parent 2000px tall and a 2200px screen, 2200 × 0.7 =
                            // 1540, which gives a bottom margin of 460px.
                            val params =
                                mRewardInfoTipsBg?.layoutParams as FrameLayout.LayoutParams
                            // Bottom margin keeps the tip at 70% of the screen height
                            params.setMargins(
                                0,
                                0,
                                0,
                                (getParent() as ViewGroup).height - (ViewUtils.getScreenHeight(
                                    context
                                ) * 0.7f).toInt()
                            )
                            if (mRewardInfoTipsBg != null) {
                                mRewardInfoTipsBg!!.layoutParams = params
                            }
                            if (mRewardInfoTipsBg != null) {
                                mRewardInfoTipsBg!!.requestLayout()
                            }
                        }
                        if (mRewardInfoTipsBg != null) {
                            // A second post lets the new margin be laid out before the view
                            // becomes visible, so the box does not appear at its old position
                            // first.
                            mRewardInfoTipsBg!!.post { showMiniPacket() }
                        }
                    }
                })
            }
        }
    }

    private fun showMiniPacket() {
        // The view stays visible until a finish hides it; on a handoff it is replaced by the coin
        // float instead.
        setVisibility(VISIBLE)
        if (mRewardInfoTipsBg != null) {
            // The tap opens the login page on the current activity. On success, mOnLoginListener
            // continues the task.
            mRewardInfoTipsBg!!.setOnClickListener { ComponentsManager.get(LoginComponent::class.java).goLoginPage(ActivityContext.getInstance().getCurrentActivity()) }
        }
    }

    /**
     * CASH_PACKET tells this float apart from other float types in the finish reports.
     */
    override fun getTaskType(): Int {
        return FloatTaskType.CASH_PACKET.type
    }

    fun doBindData(model: TaskResultData?) {
        // Bails out on a null model or a missing or empty stage list, so indexing
        // stageInfoList[0] below does not throw.
        if (model == null || model.stageInfoList == null || model.stageInfoList!!.size == 0) return
        mCurrentModel = model
        mHasFinished = false
        // Rebinding resets the appear time, so the finish report measures from the latest bind
        // rather than from when the view was created.
        mCurrentTaskTaskAppearTime = System.currentTimeMillis()
        // Only the first stage is used; any later entries in stageInfoList are ignored by this
        // view.
        val stageInfoList: TaskInfo = model.stageInfoList[0]
        mCurrentTaskInfo = stageInfoList
        if (mRewardCountDownInfoTips != null) {
            var miniTaskActionDesc: String? = null
            if (stageInfoList.taskDialogInfo != null) {
                miniTaskActionDesc = stageInfoList.taskDialogInfo!!.miniTaskActionDesc
            }
            // A missing taskDialogInfo leaves the description null, and setting null text makes
            // the TextView show nothing.
            mRewardCountDownInfoTips!!.text = miniTaskActionDesc
        }
    }

    override fun startTask() {
        // Does nothing until a listener is set; no setter for mCommonTaskFloatStartListener
        // appears in this class.
        if (mCommonTaskFloatStartListener != null) {
            mCommonTaskFloatStartListener!!.onStart()
        }
    }

    override fun getIsCanDrag(): Boolean {
        // Dragging is turned off, so the fixed 70% placement from show() holds.
        return false
    }

    override fun getAdsorbType(): Int {
        // Always returns the horizontal type, since mAdsorbType is never changed here.
        return mAdsorbType
    }

    /**
     * Hides an open hint dialog and drops it, then unregisters the login listener so that a later
     * login cannot act on a released view.
     */
    override fun release() {
        mHasFinished = true
        if (mTaskHintDialog != null && mTaskHintDialog!!.isShowing) {
            if (mTaskHintDialog != null) {
                mTaskHintDialog!!.hidePopup()
            }
        }
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
        mTaskHintDialog = null
    }
}
