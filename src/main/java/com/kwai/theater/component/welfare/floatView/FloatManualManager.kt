/*
 * Keeps one floating task view in a process-wide singleton and moves it between host containers.
 * The update methods swap in a new view, detaching and releasing the old one through taskFinish,
 * then tell every registered listener. show and start attach the view to a container and start its
 * task, while hide and stop take it off the screen or stop its task. Most entry points catch any
 * Throwable, report it, and then tear the view down so a broken view is not kept.
 */
package com.kwai.theater.component.welfare.floatView

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.kwai.theater.component.api.task.ManualTaskListener
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider

/**
 * The singleton keeps a View in a static field, which is the case this lint check flags.
 */
@SuppressLint("StaticFieldLeak")
object FloatManualManager {

    private var mListeners: ArrayList<ManualTaskListener> = ArrayList()
    /**
     * The one shared view. It is null when no task is active, and it is reset to null only by
     * taskFinish.
     */
    private var mFloatView: BaseFloatView? = null

    /**
     * True only when a view is held and its taskType equals the CASH_PACKET type value.
     */
    fun isShowingNewUserView(): Boolean {
        return if (mFloatView == null) {
            false
        } else mFloatView?.taskType == FloatTaskType.CASH_PACKET.type
    }

    fun taskFinish() {
        try {
            if (mFloatView == null) return
            // The view is detached from its parent before release, so no container keeps drawing a
            // released view.
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
            }
            (mFloatView)?.release()
            mFloatView = null
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    fun updateFloatView(floatView: BaseFloatView?) {
        try {
            // A view with the same task type as the current one is ignored. If both views are
            // null, both types are null, so this also returns early.
            if (floatView?.taskType == mFloatView?.taskType) return
            if (floatView == null) return
            //全量更新时要释放
            if (mFloatView == null || floatView.taskType != mFloatView?.taskType) {
                taskFinish()
            }
            mFloatView = floatView
            notifyListener()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }
    }

    /**
     * 任务中，下一阶段
     */
    fun updateFloatViewNextStage(floatView: BaseFloatView?) {
        // A null view is ignored here. Otherwise the swap happens whatever the task type, so a new
        // stage of the same task still replaces the old view.
        if (floatView == null) return
        try {
            taskFinish()
            mFloatView = floatView
            notifyListener()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }
    }

    fun show(container: ViewGroup) {
        try {
            if (mFloatView == null) return
            // Android views allow only one parent, and addView throws if the child is still
            // attached. So the view is removed from its old container first.
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
            }
            if (mFloatView != null) {
                container.addView(mFloatView)
            }
            mFloatView?.show()
            KCLogReporter.reportIntoServicePerformance(
                mFloatView?.let {
                    TubeIntoReportMsg.obtain()
                        .setStatus("3")
                        .setTaskType(mFloatView?.taskType.toString())
                        .setSessionId(mFloatView?.sessionId)
                        .setLlsid(it.lssid)
                }
            )
        } catch (e: Throwable) {
            // A failure is reported with its own status and the exception message. The llsid falls
            // back to 0 when no view is held.
            KCLogReporter.reportIntoServicePerformance(
                TubeIntoReportMsg.obtain()
                    .setStatus("31")
                    .setTaskType(mFloatView?.taskType.toString())
                    .setSessionId(mFloatView?.sessionId)
                    .setErrorMsg(e.message)
                    .setLlsid(mFloatView?.lssid ?: 0)
                    .setIsRealtime(true)
            )
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }
    }

    fun hide(container: ViewGroup) {
        try {
            if (mFloatView == null) return
            // The view is removed only if it is attached to this container, so hiding from a
            // screen that does not host the view has no effect.
            if (mFloatView?.parent != null && container == mFloatView?.parent) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
                mFloatView?.stopTask()
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }
    }

    fun start(container: ViewGroup) {
        try {
            if (mFloatView == null) return
            // The view is re-attached only when it is not attached or sits in another container.
            // If it is already in this one, only startTask runs.
            if (mFloatView?.parent == null || mFloatView?.parent != null && container != mFloatView?.parent) {
                show(container)
            }
            mFloatView?.startTask()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }
    }

    fun stop() {
        try {
            mFloatView?.stopTask()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }
    }

    fun registerListener(listener: ManualTaskListener) {
        // Duplicate registrations are ignored, so each listener gets at most one taskUpdate per
        // change.
        if (mListeners.contains(listener)) return
        mListeners.add(listener)
    }

    fun unRegisterListener(listener: ManualTaskListener) {
        mListeners.remove(listener)
    }

    private fun notifyListener() {
        mListeners.forEach {
            // Each listener is guarded on its own, so one failing listener does not stop the rest
            // from being notified.
            try {
                it.taskUpdate()
            } catch (e: Throwable) {
                ServiceProvider.reportSdkCaughtException(e)
            }
        }
    }

}
