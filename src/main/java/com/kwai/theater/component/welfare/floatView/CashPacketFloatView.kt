/*
 * Shows a non-draggable floating prompt for one task result and decides, each time it hides,
 * whether to report the task's first stage as finished, open a result dialog, or ask the user to
 * log in. updateTaskResult stores the result, takes its first stage and starts the timer.
 * onFloatHide picks the branch from the login state and that stage. When the user is signed out it
 * registers loginListener, which replays the same branch after login; onFloatShow unregisters it.
 * reportTaskFinished sends a start event and the finish request, then hides the float and the
 * welfare dialogs, and its callbacks show toasts and send a success or error event.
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
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.LogEventBuilder2
import com.kwai.theater.component.welfare.WelfareLayoutIds
import com.kwai.theater.component.welfare.WelfareViewIds
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.TaskResultData
import com.kwai.theater.component.welfare.scheme.WelfareTaskScheme
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.listeners.TaskStartListener
import com.kwai.theater.component.welfare.scheme.model.TaskInfo
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.commercial.base.into.CommercialEventBuilder
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2

class CashPacketFloatView(context: Context) : DraggableFloatView(context) {

    private var currentTaskResult: TaskResultData? = null
    private var currentTaskInfo: TaskInfo? = null
    private var taskListener: TaskStartListener? = null
    /**
     * Never reassigned in this class, so getAdsorbType always returns the horizontal type.
     */
    private var currentAdsorbType: Int = DraggableFloatView.horizontalAdsorbType

    override fun getTaskType(): Int = FloatTaskType.CASH_PACKET.type

    override fun getAdsorbType(): Int = currentAdsorbType

    override fun getIsCanDrag(): Boolean = false

    override fun onFloatShow() {
        isWaiting = true
        // Dropping the listener here stops an earlier, still pending login prompt from later
        // reporting or opening a dialog for this float.
        LoginManager.getInstance().removeLoginListener(loginListener)
    }

    override fun onFloatHide() {
        if (LoginManager.getInstance().isLoggedIn) {
            // A stage whose showTime is 0 is reported finished at once; any other stage opens the
            // result dialog, and with no stored result nothing happens.
            if (currentTaskInfo != null && currentTaskInfo!!.showTime.toInt() == 0) {
                reportTaskFinished()
            } else {
                currentTaskResult?.let {
                    showTaskDialog(it)
                }
            }
        } else {
            // Registered before the login prompt is shown so that onLoginSuccess can resume the
            // same branch once the user logs in.
            LoginManager.getInstance().addLoginListener(loginListener)
            parent?.let {
                if (it is ViewGroup) {
                    // Posted so the parent has been laid out and its height is known before the
                    // margin is computed.
                    it.post(object : TaskRunnable() {
                        override fun doTask() {
                            if (parent != null) {
                                // Keep the float's bottom edge at 70% of the screen height
                                val layoutParams = floatLayout?.layoutParams as FrameLayout.LayoutParams
                                // Bottom margin is parent height minus 70% of screen height: a
                                // 2000px parent on a 2000px screen gets a 600px margin, so the
                                // bottom edge sits at 1400px.
                                layoutParams.setMargins(0, 0, 0, (parent as ViewGroup).height - (ViewUtils2.getScreenHeight(context) * 0.7f).toInt())
                                floatLayout?.layoutParams = layoutParams
                                floatLayout?.requestLayout()
                            }
                            // Posted after the relayout request so the float becomes visible at
                            // its new position.
                            floatLayout?.post {
                                showFloatView()
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onDragStart() {
        if (null != taskListener) {
            taskListener!!.onStart()
        }
    }

    private var floatLayout: FrameLayout? = null
    private var descTextView: TextView? = null
    /**
     * Readable from outside, written only here: true from onFloatShow until new data arrives, and
     * again once a finish report has been sent.
     */
    var isWaiting = false
        private set
    /**
     * Set when a task result arrives and passed as the start time of the finish request.
     */
    private var startTime: Long = 0

    override fun getChildView(): View {
        // Inflated without a parent; bindViews has to run here, because updateTaskResult writes to
        // descTextView and does nothing visible while it is still null.
        val view = inflate(context, WelfareLayoutIds.cash_packet_float_view, null)
        bindViews(view)
        return view
    }

    fun updateTaskResult(data: TaskResultData?) {
        // Null data or a missing or empty stage list leaves the previous task untouched.
        if (data == null || data.stageInfoList == null || data.stageInfoList!!.size == 0) {
            return
        }
        currentTaskResult = data
        isWaiting = false
        startTime = System.currentTimeMillis()
        // Only the first stage is used, and this cast throws if that element is not a TaskInfo.
        currentTaskInfo = data.stageInfoList!![0] as TaskInfo
        descTextView?.text = currentTaskInfo?.taskDialogInfo?.miniTaskActionDesc
    }

    @SuppressLint("ResourceType")
    private fun bindViews(rootView: View) {
        floatLayout = rootView.findViewById<FrameLayout>(WelfareViewIds.cash_packet_container)
        descTextView = rootView.findViewById<TextView>(WelfareViewIds.cash_packet_desc)

        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(Color.parseColor("#4D000000"))
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the right-hand corners are rounded, by 16dp.
        gradientDrawable.setCornerRadii(floatArrayOf(0f, 0f, ViewUtils2.dp2px(context, 16f).toFloat(), ViewUtils2.dp2px(context, 16f).toFloat(), ViewUtils2.dp2px(context, 16f).toFloat(), ViewUtils2.dp2px(context, 16f).toFloat(), 0f, 0f))
        floatLayout?.background = gradientDrawable
    }

    private val loginListener: LoginManager.LoginStateListener = object : LoginManager.LoginStateListener {
        override fun onLoginSuccess() {
            if (currentTaskInfo != null && currentTaskInfo!!.showTime.toInt() == 0) {
                reportTaskFinished()
            } else {
                // The tips toast waits 1000 ms, while the dialog is posted at once, so the tip
                // appears after the dialog.
                ThreadUtils.postDelayed(object : TaskRunnable() {
                    override fun doTask() {
                        if (!TextUtils.isEmpty(currentTaskInfo?.taskStartInfoTips)) {
                            ToastUtils.show(currentTaskInfo?.taskStartInfoTips)
                        }
                    }
                }, 1000)
                ThreadUtils.post(object : TaskRunnable() {
                    override fun doTask() {
                        currentTaskResult?.let {
                            showTaskDialog(it)
                        }
                    }
                })
            }
        }

        // A failed login or a logout leaves the float and the stored task as they are.
        override fun onLoginFailure(error: String) {

        }

        override fun onLogout() {

        }
    }

    private fun showFloatView() {
        visibility = VISIBLE
        // The click handler is attached only in this signed-out path, so tapping the float opens
        // the login page.
        floatLayout?.setOnClickListener { v -> openLogin(v) }
    }

    private fun openLogin(view: View?) {
        ComponentManager.getComponent(LoginComponent::class.java).openLoginPage(LifecycleManager.getInstance().topActivity)
    }

    private fun showTaskDialog(taskResult: TaskResultData) {
        // Built on the ServiceProvider context instead of this view's context and shown through
        // WelfareDialogManager.
        val dialog: TaskResultDialog = TaskResultDialog(ServiceProvider.getContext())
        dialog.setDragDistance(0.3)
        dialog.setFromNewUserTask(true)
        dialog.bindData(taskResult)
        WelfareDialogManager.show(dialog)
    }

    private fun reportTaskFinished() {
        // Event type "4" goes out before the request; the callbacks below send "5" on success and
        // "51" with the error details on failure.
        CommercialReporter.report(CommercialEventBuilder.create()
                .setType("4")
                .setTaskType(getTaskType().toString())
                .setSessionId(sessionId)
                .setTaskId(currentTaskResult?.taskId?.toString())
                .setTaskToken(currentTaskResult?.taskToken)
                .setStage(currentTaskInfo?.stage?.toString())
                .setLlsid(lssid))
        // Needs both currentTaskResult and currentTaskInfo non-null or the !! throws; both callers
        // check currentTaskInfo, and updateTaskResult sets the two together.
        WelfareTaskScheme.reportTaskFinishedChecked(currentTaskResult!!.taskId, currentTaskResult!!.taskToken, currentTaskResult!!.taskType, currentTaskInfo!!.stage, startTime, object : ReportTaskFinishedListener {
            override fun onFinished(data: ReportTaskFinishedResultData) {
                // The callbacks read currentTaskInfo when they run, so a newer updateTaskResult in
                // the meantime changes which toasts and stage are used.
                if (!TextUtils.isEmpty(currentTaskInfo?.successToast)) {
                    ToastUtils.show(currentTaskInfo?.successToast)
                }

                openDiversionPopup()
                CommercialReporter.report(CommercialEventBuilder.create()
                        .setType("5")
                        .setTaskType(getTaskType().toString())
                        .setStage(currentTaskInfo?.stage?.toString())
                        .setTaskToken(currentTaskResult?.taskToken)
                        .setTaskId(currentTaskResult?.taskId?.toString())
                        .setSessionId(sessionId)
                        .setLlsid(lssid))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                if (!TextUtils.isEmpty(currentTaskInfo?.failToast)) {
                    ToastUtils.show(currentTaskInfo?.failToast)
                }

                CommercialReporter.report(CommercialEventBuilder.create()
                        .setType("51")
                        .setTaskType(getTaskType().toString())
                        .setStage(currentTaskInfo?.stage?.toString())
                        .setTaskToken(currentTaskResult?.taskToken)
                        .setTaskId(currentTaskResult?.taskId?.toString())
                        .setSessionId(sessionId)
                        .setLlsid(lssid)
                        .setIsRealtime(true)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMsg))
            }
        })
        // These run as soon as the request is issued, without waiting for its callback.
        isWaiting = true
        visibility = INVISIBLE
        WelfareDialogManager.hide()
    }

    private fun openDiversionPopup() {
        // Only logs a page and action pair; no popup is opened here.
        ConanReporter.report(LogEventBuilder2.create()
                .setPage2("TUBE_HOT")
                .setAction2("TUBE_DIVERSION_REDPACKET_POPUP"))
    }
}
