/*
 * Keeps at most one floating task view on screen and moves it into the content container of
 * whichever activity is current. show() stores the view, attaches it, registers a lifecycle
 * listener and reports a status code. The listener re-attaches the view when an activity resumes
 * or is destroyed, and stops or restarts the view's task when the app goes to the background or
 * foreground. taskFinish() undoes show(): it detaches the view, unregisters the listener and
 * clears both fields.
 */
package com.kwai.theater.component.task.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListener
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils

/**
 * The object holds a View in a static field, which lint flags; taskFinish sets that field back to
 * null.
 */
@SuppressLint("StaticFieldLeak")
object FloatAutoLayoutManager {
    private var TAG = "FloatManager"
    /**
     * The one managed view. It is null before show and after taskFinish.
     */
    private var mFloatView: BaseFloatView? = null
    /**
     * Set to true only at the end of a successful show. show reads it to decide whether a new view
     * is rejected or replaces the current one.
     */
    private var mIsShowing = false

    private val mLifecycleListener: LifecycleListener = object : LifecycleListenerAdapter() {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
        }

        // After an activity is destroyed, the view moves to the container of the activity that is
        // now current rather than the destroyed one.
        override fun onActivityDestroyed(activity: Activity?) {
            super.onActivityDestroyed(activity)
            val currentActivity = ActivityContext.getInstance().currentOptimizeActivity
            val currentActivityContainer = getActivityRoot(currentActivity)
            // Search proxy activities never receive the view, whether destroyed or resumed.
            if (currentActivity is ProxyFragmentActivity.SearchActivityProxy) return
            Logger.d(TAG, "Lifecycle onActivityDestroyed: ${mFloatView?.parent} activty: ${activity}\n" +
                    " activityContainer: $currentActivityContainer\n" +
                    "currentActivity: $currentActivity")
            if (currentActivity != null && currentActivityContainer != null) {
                attachViewToWindow(currentActivityContainer)
            }
        }

        override fun onActivityPaused(activity: Activity?) {
            super.onActivityPaused(activity)
            if (activity is ProxyFragmentActivity.SearchActivityProxy) return
            Logger.d(TAG, "Lifecycle onActivityPaused: ${mFloatView?.parent} activty: ${activity}\n" +
                    " activityContainer: ${getActivityRoot(activity)}\n" +
                    "currentActivity${ActivityContext.getInstance().currentOptimizeActivity}")
        }

        // A resumed activity takes the view into its own content container.
        override fun onActivityResumed(activity: Activity?) {
            super.onActivityResumed(activity)
            Logger.d(TAG, "Lifecycle onActivityResumed: ${mFloatView?.parent} activty: ${activity}\n" +
                    " activityContainer: ${getActivityRoot(activity)}\n" +
                    "currentActivity${ActivityContext.getInstance().currentOptimizeActivity}")
            if (activity is ProxyFragmentActivity.SearchActivityProxy) return
            if (activity != null) {
                val currentActivityContainer = getActivityRoot(activity)
                if (currentActivityContainer != null) {
                    attachViewToWindow(currentActivityContainer)
                }
            }

        }

        // Stops the view's task in the background; onBackToForeground starts it again.
        override fun onBackToBackground() {
            super.onBackToBackground()
            mFloatView?.stopTask()
            Logger.d(TAG, "Lifecycle onBackToBackground${mFloatView?.parent}")
        }

        override fun onBackToForeground() {
            super.onBackToForeground()
            mFloatView?.startTask()
            Logger.d(TAG, "Lifecycle onBackToForeground: ${mFloatView?.parent}")

        }
    }

    /**
     * Returns the android.R.id.content frame. It is null for a null activity or when that view is
     * not a ViewGroup.
     */
    private fun getActivityRoot(activity: Activity?): ViewGroup? {
        if (activity == null) {
            return null
        }
        return activity.window.decorView.findViewById<View>(android.R.id.content) as? ViewGroup
    }

    /**
     * The lock covers only the null check and the post; the actual move runs later on the UI
     * thread.
     */
    @Synchronized
    private fun attachViewToWindow(container: ViewGroup) {
        try {
            if (mFloatView == null) return
            Utils.postOnUiThread(object : SafeRunnable() {
                override fun doTask() {
                    handleAppearAnimation(container)
                }
            })
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
    }

    fun handleAppearAnimation(container: ViewGroup) {
        try {
            // If the view is already in this container, nothing happens and startTask is not
            // called again.
            if (container == mFloatView?.parent) return
            // A View can have only one parent, so it must be removed from the old container before
            // addView.
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
            }
            mFloatView?.let {
                container.addView(it)
            }
            mFloatView?.startTask()
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
    }

    fun isShowing(): Boolean {
        return mIsShowing
    }

    /**
     * Example: showing type 2 and offered type 2 reports status 31 and returns. Showing type 1
     * rejects any new type with status 31. Showing type 2 and offered type 3 reports 41 for the
     * old view, finishes it, then attaches the new one.
     */
    fun show(floatView: BaseFloatView?) {
        try {
            // A null floatView also lands here; the let yields null, so null is passed to the
            // reporter.
            if ((mIsShowing && floatView?.taskType == mFloatView?.taskType) || floatView == null) {
                // 已经存在该类型的浮层，或没有可展示的浮层
                KCLogReporter.reportIntoServicePerformance(floatView?.let {
                    TubeIntoReportMsg.obtain().setStatus("31")
                        .setTaskType(it.taskType.toString()).setSessionId(it.sessionId)
                        .setErrorMsg("已展示当前挂件").setLlsid(it.lssid)
                })
                return
            }
            floatView?.apply {
                if (mIsShowing && mFloatView?.taskType == 1) {
                    // 还有已经存在的浮层
                    KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain()
                        .setStatus("31").setTaskType(floatView.taskType.toString()).setSessionId(floatView.sessionId)
                        .setErrorMsg("遇到taskType为1").setLlsid(floatView.lssid))
                    return
                } else if (mIsShowing && floatView.taskType != mFloatView?.taskType) {
                    // 其他浮层顶替
                    KCLogReporter.reportIntoServicePerformance(mFloatView?.let {
                        TubeIntoReportMsg.obtain()
                            .setStatus("41").setTaskType("${mFloatView?.taskType}")
                            .setSessionId(mFloatView?.sessionId).setErrorMsg("其他挂件顶替")
                            .setLlsid(it.lssid)
                    })
                    taskFinish()
                }
                // This covers a different view that is still held while mIsShowing is false, so it
                // is released before being replaced.
                if (mFloatView != null && mFloatView !== floatView) {
                    taskFinish()
                }
                mFloatView = floatView
                // With no current container, this returns after storing the view, while mIsShowing
                // stays false and no listener is registered.
                val container = getActivityRoot(ActivityContext.getInstance().currentOptimizeActivity) ?: return
                if (mFloatView?.parent != null) {
                    (mFloatView?.parent as ViewGroup).removeView(mFloatView)
                }
                mFloatView?.let {
                    container.addView(it)
                }
                // Registered on every show that gets this far; taskFinish unregisters it.
                ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener)
                mIsShowing = true
                mFloatView?.show()
                // Status 3 marks a successful show.
                KCLogReporter.reportIntoServicePerformance(mFloatView?.let {
                    TubeIntoReportMsg.obtain().setStatus("3")
                        .setTaskType("${mFloatView?.taskType}")
                        .setSessionId(mFloatView?.sessionId).setLlsid(it.lssid)
                })
            }
        } catch (t: Throwable) {
            // Any throw during show reports status 31 with the exception message and then tears
            // everything down.
            KCLogReporter.reportIntoServicePerformance(floatView?.run {
                TubeIntoReportMsg.obtain().setStatus("31")
                    .setTaskType("$taskType").setSessionId(sessionId)
                    .setErrorMsg(t.message).setLlsid(lssid)
            })
            ServiceProvider.reportSdkCaughtException(t)
            taskFinish()
        }
    }

    /**
     * Order matters: the view is detached and the listener removed before release, so no lifecycle
     * callback re-attaches a released view.
     */
    fun taskFinish() {
        try {
            mIsShowing = false
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
            }
            ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener)
            mFloatView?.release()
            mFloatView = null
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
    }
}
