/*
 * Holds one float view as process-wide state and moves it between containers on request, sending
 * each caught failure to the SDK exception reporter. updateFloatView or updateFloatViewNextStage
 * installs a view and notifies registered listeners. show attaches it to a container and reports a
 * performance message, start attaches it if needed and then starts its task, and hide or stop stop
 * the task. taskFinish detaches the view, releases it and clears it. Every call reads and writes
 * the same mFloatView field, and this object does no locking around it.
 */
package com.kwai.theater.component.task.floatView

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.kwai.theater.component.api.task.ManualTaskListener
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider

/**
 * The view is held by a static object, hence the lint suppression; taskFinish is what drops the
 * reference.
 */
@SuppressLint("StaticFieldLeak")
object FloatManualManager {
    private var mFloatView: BaseFloatView? = null
    /**
     * registerListener keeps this list free of duplicates, and listeners are notified in the order
     * they registered.
     */
    private var mListeners = ArrayList<ManualTaskListener>()

    private fun notifyListener() {
        // Each listener has its own try block, so one that throws is reported and the listeners
        // after it still get taskUpdate.
        for (listener in mListeners) {
            try {
                listener.taskUpdate()
            } catch (throwable: Throwable) {
                ServiceProvider.reportSdkCaughtException(throwable)
            }
        }
    }

    fun hide(container: ViewGroup) {
        try {
            val floatView = mFloatView
            // Detaches only when the view is a child of this exact container; hiding from any
            // other container does nothing. The view is not released, so a later show or start can
            // attach it again.
            if (floatView == null || floatView.getParent() == null || container != mFloatView?.getParent()) {
                return
            }
            (mFloatView?.getParent() as ViewGroup).removeView(mFloatView)
            mFloatView?.stopTask()
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
            // Any failure here tears the whole view down rather than leaving it half detached.
            taskFinish()
        }
    }

    fun isShowingNewUserView(): Boolean {
        // True only while a view is held and its task type equals the CASH_PACKET type.
        return mFloatView != null && mFloatView?.getTaskType() ==
                FloatTaskType.CASH_PACKET.type
    }

    fun registerListener(listener: ManualTaskListener) {
        if (mListeners.contains(listener)) {
            return
        }
        mListeners.add(listener)
    }

    fun show(container: ViewGroup) {
        try {
            val floatView = mFloatView
            if (floatView == null) {
                return
            }
            // A view can have only one parent, so it is taken out of its old container before
            // addView, which would otherwise throw.
            if (floatView.getParent() != null) {
                val parent = mFloatView?.getParent()
                (parent as ViewGroup).removeView(mFloatView)
            }
            mFloatView?.let {
                container.addView(it)
            }
            mFloatView?.show()
            // The success path reports status "3" and the catch path reports "31" with an error
            // message; both carry the view's task type, session id and llsid.
            var msg: BaseKCReportMsg? = null
            val reportView = mFloatView
            if (reportView != null) {
                val lssid = reportView.lssid
                msg =
                    TubeIntoReportMsg.obtain().setStatus("3")
                        .setTaskType(
                            mFloatView?.getTaskType().toString()
                        ).setSessionId(mFloatView?.sessionId).setLlsid(lssid)
            }
            KCLogReporter.reportIntoServicePerformance(msg)
        } catch (throwable: Throwable) {
            // The message is built before taskFinish runs, because taskFinish nulls mFloatView and
            // the report reads its fields.
            var msg: BaseKCReportMsg? = null
            val reportView = mFloatView
            if (reportView != null) {
                val lssid = reportView.lssid
                msg = TubeIntoReportMsg.obtain()
                    .setStatus("31")
                    .setTaskType(
                        mFloatView?.getTaskType().toString()
                    ).setSessionId(mFloatView?.sessionId).setErrorMsg("执行触发异常").setLlsid(lssid)
            }
            KCLogReporter.reportIntoServicePerformance(msg)
            ServiceProvider.reportSdkCaughtException(throwable)
            taskFinish()
        }
    }

    fun start(container: ViewGroup) {
        try {
            val floatView = mFloatView
            if (floatView == null) {
                return
            }
            // Calls show only when the view is detached or sits in a different container. If it is
            // already in this container, it is not re-added or reported again, and startTask runs
            // in every case.
            if (floatView.getParent() == null || (mFloatView?.getParent() != null && container != mFloatView?.getParent())) {
                show(container)
            }
            mFloatView?.startTask()
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
            taskFinish()
        }
    }

    fun stop() {
        try {
            mFloatView?.stopTask()
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
            taskFinish()
        }
    }

    fun taskFinish() {
        try {
            val floatView = mFloatView
            // With no view held it returns at once, so calling it again after a teardown has no
            // effect.
            if (floatView == null) {
                return
            }
            if (floatView.getParent() != null) {
                val parent = mFloatView?.getParent()
                (parent as ViewGroup).removeView(mFloatView)
            }
            mFloatView?.release()
            // Once the field is cleared, show, start and hide return early until a new view is
            // installed.
            mFloatView = null
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
        }
    }

    fun unRegisterListener(listener: ManualTaskListener) {
        mListeners.remove(listener)
    }

    /**
     * The parameter shadows the field, so this.mFloatView means the view currently held.
     */
    fun updateFloatView(mFloatView: BaseFloatView?) {
        try {
            val taskType = mFloatView?.getTaskType()
            // Example: holding a view of type A and passing another view of type A keeps the old
            // view and notifies no one. Passing null does nothing either.
            if (taskType == this.mFloatView?.getTaskType() || mFloatView == null) {
                return
            }
            // After the check above the two types differ, so the old view is detached and released
            // before the new one is stored.
            if (mFloatView.getTaskType() != this.mFloatView?.getTaskType()) {
                taskFinish()
            }
            this.mFloatView = mFloatView
            notifyListener()
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
            taskFinish()
        }
    }

    /**
     * Unlike updateFloatView, this replaces the held view even when the task type is the same,
     * finishing the old one first.
     */
    fun updateFloatViewNextStage(mFloatView: BaseFloatView?) {
        if (mFloatView == null) {
            return
        }
        try {
            taskFinish()
            this.mFloatView = mFloatView
            notifyListener()
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
            taskFinish()
        }
    }
}
