/*
 * Keeps one BaseFloatView on top of the current activity's android.R.id.content view and moves it
 * along as activities change. show() decides by taskType whether a new view replaces, or is
 * refused by, the one showing. It adds the view, registers mLifecycleListener and reports the
 * outcome through KCLogReporter; taskFinish() undoes each of these steps. While registered, the
 * listener moves the view on resume or destroy through attachViewToWindow, which posts
 * handleAppearAnimation to the UI thread. It also stops or starts the view's task on background
 * and foreground. mIsShowing and mFloatView are the shared state, and all listener work depends on
 * show having registered the listener first.
 */
package com.kwai.theater.component.welfare.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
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
 * The object holds a view, and so an activity context, in a static field; taskFinish is what drops
 * that reference.
 */
@SuppressLint("StaticFieldLeak")
object FloatAutoLayoutManager {

    private var TAG: String = "FloatManager"

    /**
     * True only between a show that reached addView and the next taskFinish.
     */
    private var mIsShowing: Boolean = false

    /**
     * Set by show before the content root is looked up, so it can be non-null while mIsShowing is
     * false.
     */
    private var mFloatView: BaseFloatView? = null

    val isShowing: Boolean
        get() = mIsShowing

    /**
     * Registered in show and unregistered in taskFinish, so these callbacks only act while a view
     * is managed.
     */
    private val mLifecycleListener: LifecycleListener = object : LifecycleListenerAdapter() {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if (PatchProxy.applyVoidTwoRefs(
                    activity,
                    savedInstanceState,
                    this,
                    this::class.java,
                    "5"
                )
            ) {
                return
            }
            super.onActivityCreated(activity, savedInstanceState)
        }

        override fun onActivityPaused(activity: Activity?) {
            if (PatchProxy.applyVoidOneRefs(activity, this, this::class.java, "3")) {
                return
            }
            super.onActivityPaused(activity)
            // Search proxy activities are skipped; for other activities this callback only logs.
            if (activity is ProxyFragmentActivity.SearchActivityProxy) {
                return
            }
            Logger.d(
                TAG,
                "Lifecycle onActivityPaused: ${mFloatView?.parent} " +
                        "activty: $activity\n " +
                        "activityContainer: ${getActivityRoot(activity)}\n" +
                        "currentActivity${ActivityContext.getInstance().currentOptimizeActivity}"
            )
        }

        override fun onActivityResumed(activity: Activity?) {
            if (PatchProxy.applyVoidOneRefs(activity, this, this::class.java, "4")) {
                return
            }
            super.onActivityResumed(activity)
            Logger.d(
                TAG,
                "Lifecycle onActivityResumed: ${mFloatView?.parent} " +
                        "activty: $activity\n " +
                        "activityContainer: ${getActivityRoot(activity)}\n" +
                        "currentActivity${ActivityContext.getInstance().currentOptimizeActivity}"
            )
            // A resumed search proxy activity never receives the view; any other resumed activity
            // gets it moved into its content root.
            if (activity is ProxyFragmentActivity.SearchActivityProxy) {
                return
            }
            activity?.let { getActivityRoot(it)?.let { it1 -> attachViewToWindow(it1) } }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            if (PatchProxy.applyVoidOneRefs(activity, this, this::class.java, "6")) {
                return
            }
            super.onActivityDestroyed(activity)
            // Looks up the activity that is current now, not the destroyed one, so the view
            // returns to whichever activity remains on top.
            val currentActivity = ActivityContext.getInstance().currentOptimizeActivity
            val activityContainer = getActivityRoot(currentActivity)
            if (currentActivity is ProxyFragmentActivity.SearchActivityProxy) {
                return
            }
            Logger.d(
                TAG,
                "Lifecycle onActivityDestroyed: ${mFloatView?.parent} " +
                        "activty: $activity\n " +
                        "activityContainer: $activityContainer\n" +
                        "currentActivity: $currentActivity"
            )

            // Without a current activity or its content root, the view stays where it is.
            if (currentActivity != null && activityContainer != null) {
                attachViewToWindow(activityContainer)
            }
        }

        override fun onBackToBackground() {
            if (PatchProxy.applyVoid(this, this::class.java, "1")) {
                return
            }
            super.onBackToBackground()
            // Pairs with startTask in onBackToForeground, so the view's task runs only while the
            // app is in the foreground.
            mFloatView?.stopTask()
            Logger.d(TAG, "Lifecycle onBackToBackground${mFloatView?.parent}")
        }

        override fun onBackToForeground() {
            if (PatchProxy.applyVoid(this, this::class.java, "2")) {
                return
            }
            super.onBackToForeground()
            mFloatView?.startTask()
            Logger.d(TAG, "Lifecycle onBackToForeground: ${mFloatView?.parent}")
        }
    }

    fun show(floatView: BaseFloatView?) {
        if (PatchProxy.applyVoidOneRefs(floatView, this, FloatAutoLayoutManager::class.java, "2")) {
            return
        }
        try {
            // Example: a view of taskType 2 is showing and another taskType 2 view arrives. Status
            // 31 is reported and the current view is kept.
            if (mIsShowing && floatView?.taskType == mFloatView?.taskType) {
                KCLogReporter.reportIntoServicePerformance(
                    floatView?.let {
                        TubeIntoReportMsg.obtain().setStatus("31")
                            .setTaskType(it.taskType.toString())
                            .setSessionId(it.sessionId).setErrorMsg("已展示当前挂件")
                            .setLlsid(it.lssid)
                    }
                )
                return
            }
            if (floatView != null) {
                // A showing view of taskType 1 is never displaced; any new view of another type is
                // refused here.
                if (mIsShowing && mFloatView?.taskType == 1) {
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain().setStatus("31")
                            .setTaskType(floatView.taskType.toString())
                            .setSessionId(floatView.sessionId).setErrorMsg("遇到taskType为1")
                            .setLlsid(floatView.lssid)
                    )
                    return
                }
                // A different taskType replaces the current view: status 41 is reported for the
                // old view, which is then finished.
                if (mIsShowing && floatView.taskType != mFloatView?.taskType) {
                    KCLogReporter.reportIntoServicePerformance(
                        mFloatView?.let {
                            TubeIntoReportMsg.obtain().setStatus("41")
                                .setTaskType(it.taskType.toString())
                                .setSessionId(it.sessionId).setErrorMsg("其他挂件顶替")
                                .setLlsid(it.lssid)
                        }
                    )
                    taskFinish()
                }
                // Catches a view that was stored but never shown, for example when an earlier show
                // found no content root. After the taskFinish above, mFloatView is null, so this
                // does not run twice.
                if (mFloatView != null && mFloatView !== floatView) {
                    taskFinish()
                }
                mFloatView = floatView

                // With no content root, the view stays stored but is not added, marked showing or
                // given a listener.
                val activityContainer =
                    getActivityRoot(ActivityContext.getInstance().currentOptimizeActivity) ?: return
                // addView fails for a child that already has a parent, so the view is detached
                // first.
                if (mFloatView?.parent != null) {
                    (mFloatView?.parent as ViewGroup?)?.removeView(mFloatView)
                }
                mFloatView?.let { activityContainer.addView(it) }
                ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener)
                mIsShowing = true
                mFloatView?.show()
                KCLogReporter.reportIntoServicePerformance(
                    mFloatView?.let {
                        TubeIntoReportMsg.obtain().setStatus("3")
                            .setTaskType(it.taskType.toString())
                            .setSessionId(it.sessionId)
                            .setLlsid(it.lssid)
                    }
                )
                return
            }
            // Reached only when floatView is null, so the report receives null.
            KCLogReporter.reportIntoServicePerformance(
                floatView?.let {
                    TubeIntoReportMsg.obtain().setStatus("31")
                        .setTaskType(it.taskType.toString())
                        .setSessionId(it.sessionId).setErrorMsg("已展示当前挂件")
                        .setLlsid(it.lssid)
                }
            )
        } catch (t: Throwable) {
            // On any failure the attempt is reported with the realtime flag and all state is
            // cleared through taskFinish.
            KCLogReporter.reportIntoServicePerformance(
                TubeIntoReportMsg.obtain().setStatus("31")
                    .setTaskType(floatView?.taskType?.toString())
                    .setSessionId(floatView?.sessionId).setErrorMsg(t.message)
                    .setLlsid(floatView?.lssid ?: 0L)
                    .setIsRealtime(true)
            )
            ServiceProvider.reportSdkCaughtException(t)
            taskFinish()
        }
    }

    /**
     * Each step checks for null, so with no view only the flag reset and listener removal take
     * effect.
     */
    fun taskFinish() {
        if (PatchProxy.applyVoid(this, FloatAutoLayoutManager::class.java, "1")) {
            return
        }
        try {
            // Cleared first, so even if a later step throws, show no longer treats a view as
            // showing.
            mIsShowing = false
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup?)?.removeView(mFloatView)
            }
            ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener)
            mFloatView?.release()
            mFloatView = null
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
    }

    /**
     * The lock only covers posting the runnable; the actual move runs later on the UI thread
     * without it.
     */
    @Synchronized
    private fun attachViewToWindow(activityContainer: ViewGroup) {
        if (PatchProxy.applyVoidOneRefs(
                activityContainer,
                this,
                FloatAutoLayoutManager::class.java,
                "5"
            )
        ) {
            return
        }
        try {
            // Nothing is posted when no view is managed.
            mFloatView ?: return
            Utils.postOnUiThread(object : SafeRunnable() {
                override fun doTask() {
                    if (PatchProxy.applyVoid(this, this::class.java, "1")) {
                        return
                    }
                    handleAppearAnimation(activityContainer)
                }
            })
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
    }

    /**
     * Moves mFloatView into activityContainer and starts its task. The shown code plays no
     * animation here.
     */
    fun handleAppearAnimation(activityContainer: ViewGroup) {
        if (PatchProxy.applyVoidOneRefs(
                activityContainer,
                this,
                FloatAutoLayoutManager::class.java,
                "3"
            )
        ) {
            return
        }
        try {
            // Already in this container: returns so that startTask is not repeated for the same
            // container.
            if (activityContainer == mFloatView?.parent) {
                return
            }
            (mFloatView?.parent as ViewGroup?)?.removeView(mFloatView)
            mFloatView?.let { activityContainer.addView(it) }
            mFloatView?.startTask()
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
    }

    /**
     * Returns the window's content view. It returns null when the activity, window or decor view
     * is missing, or when the found view is not a ViewGroup.
     */
    private fun getActivityRoot(activity: Activity?): ViewGroup? {
        val result = PatchProxy.applyOneRefs(
            activity,
            this,
            FloatAutoLayoutManager::class.java,
            "4"
        )
        // A result other than the PatchProxyResult class is taken as the answer and cast to
        // ViewGroup.
        if (result != PatchProxyResult::class.java) {
            return result as ViewGroup?
        }
        return activity?.window?.decorView?.findViewById<View>(
            android.R.id.content
        ) as? ViewGroup
    }
}
