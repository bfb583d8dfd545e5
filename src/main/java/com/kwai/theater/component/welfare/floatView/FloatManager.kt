/*
 * Keeps one coin pendant view for the whole process and moves it between activity containers, so
 * that it shows only in the activity that was resumed most recently. show stores the view,
 * registers the lifecycle listener and starts the countdown once. attach and tryAttach later move
 * that same view into a new container after some checks, and release takes it out and clears the
 * shared state. The resume and pause callbacks keep activityRefs and recordOrder up to date, and
 * isTopActivity reads them to decide whether an activity may host the view. Each public method
 * catches any Throwable and reports it instead of throwing.
 */
package com.kwai.theater.component.welfare.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.util.SparseArray
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.welfare.pendant.BaseCoinPendantView
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleListener
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AppUtils
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object FloatManager {
    private var container: ViewGroup? = null
    private var stateListener: FloatViewStopListener? = null
    var floatView: BaseCoinPendantView? = null
    /**
     * Only show sets this to true and only release clears it, so show adds the view and starts its
     * countdown at most once until the next release; attach and tryAttach leave it unchanged.
     */
    private var attached: Boolean = false

    /**
     * Keyed by activity.hashCode(). The weak references mean this map alone does not keep a
     * finished activity alive.
     */
    private val activityRefs = SparseArray<WeakReference<Activity>>()

    // Keys of activityRefs in the order they were recorded; the last one is the latest.
    private val recordOrder = ArrayList<Int>()

    private val lifecycleListener: ActivityLifecycleListener = object : ActivityLifecycleAdapter() {
        override fun onActivityPaused(activity: Activity?) {
            super.onActivityPaused(activity)
            // A paused activity is dropped from the records, so the last entry in recordOrder is
            // always an activity that is still resumed.
            unregisterActivity(activity!!)
            stateListener?.onStop()
        }

        override fun onActivityResumed(activity: Activity?) {
            super.onActivityResumed(activity)
            recordActivity(activity!!)
        }

        override fun onBackToBackground() {
            super.onBackToBackground()
            stateListener?.onStop()
        }
    }

    /**
     * Remove then add moves a key that is already present to the end instead of adding it twice,
     * e.g. order [A, B] with A resumed again becomes [B, A].
     */
    fun recordActivity(activity: Activity) {
        recordOrder.remove(activity.hashCode())
        recordOrder.add(activity.hashCode())
        activityRefs.put(activity.hashCode(), WeakReference(activity))
    }

    // True when no activity is recorded, the last recorded one is the episode home, or it has the same class as the given activity
    fun isTopActivity(activity: Activity): Boolean {
        // SparseArray keeps keys sorted, so the most recent entry is found through recordOrder.
        return if (activityRefs.size() == 0) true
        else if (activityRefs.size() > 0 && activityRefs.get(recordOrder.last())
                ?.get() is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy
        ) {
            true
        } else if (activityRefs.size() > 0 && activityRefs.get(recordOrder.last())?.get()?.javaClass == activity.javaClass) {
            // The check compares classes, not instances, so a new instance of the same activity
            // type as the last recorded one also counts as top.
            true
        } else {
            false
        }
    }

    fun setFloatViewStateListener(floatViewStateListener: FloatViewStopListener) {
        stateListener = floatViewStateListener
    }

    fun unregisterActivity(activity: Activity) {
        recordOrder.remove(activity.hashCode())
        activityRefs.remove(activity.hashCode())
    }

    private var TAG = "FloatManager"

    /**
     * Unlike release, this keeps floatView, attached and the listener, so a later attach or
     * tryAttach can add the view back.
     */
    fun removeFloatView() {
        try {
            if (floatView?.parent != null) {
                val parent = floatView?.parent as ViewGroup
                parent.removeView(floatView)
            }
        } catch (e: Throwable) {
            ServiceProvider.reportError(e)
        }
    }

    fun show(
        duration: Long,
        pendantView: BaseCoinPendantView?,
        container: ViewGroup?,
        activity: Activity
    ) {
        try {
            if (attached || pendantView == null) {
                return
            }
            // The listener is registered before the container and top checks, so activities are
            // tracked even when the view cannot be added yet.
            LifecycleManager.getInstance().registerLifecycleListener(lifecycleListener)
            this.floatView = pendantView
            this.container = container
            // In this case floatView stays stored and attached stays false, so attach or tryAttach
            // can add the view later, and show may run again.
            if (container == null || !isTopActivity(activity)) {
                return
            }
            // A view can have only one parent, and addView throws if the view is still inside
            // another container.
            if (floatView?.parent != null) {
                val parent = floatView?.parent as ViewGroup
                parent.removeView(floatView)
            }
            floatView?.let { container.addView(it) }
            // These are set after addView, so the view has layout params by then; this makes the
            // pendant size itself to its content.
            floatView?.layoutParams?.width = WRAP_CONTENT
            floatView?.layoutParams?.height = WRAP_CONTENT
            attached = true
            floatView?.setCountdown(duration)
        } catch (e: Throwable) {
            ServiceProvider.reportError(e)
            // Any failure tears down the whole pendant state, not just this attempt.
            release()
        }
    }

    /**
     * Returns true only when the view was actually moved into container. It also refuses while the
     * float view should be hidden or the detail panel is showing.
     */
    fun tryAttach(container: ViewGroup?, activity: Activity): Boolean {
        try {
            if (floatView == null) return false
            if (AppUtils.shouldHideFloatView()) return false
            val slideDetailComponent =
                ComponentManager.get(SlideDetailComponent::class.java) as SlideDetailComponent
            if (slideDetailComponent.isPanelShowing) {
                return false
            }
            // The container is stored before the null check, so a null argument also clears the
            // stored container.
            this.container = container
            container ?: return false
            if (container == floatView?.parent) {
                return false
            }
            if (!isTopActivity(activity)) {
                return false
            }
            if (floatView?.parent != null) {
                val parent = floatView?.parent as ViewGroup
                parent.removeView(floatView)
            }
            // The local value gives a non-null view for addView, because the mutable property
            // cannot be smart-cast.
            val pendantView = floatView ?: return false
            container.addView(pendantView)
            floatView?.layoutParams?.width = WRAP_CONTENT
            floatView?.layoutParams?.height = WRAP_CONTENT
            return true
        } catch (e: Throwable) {
            ServiceProvider.reportError(e)
        }
        return false
    }

    fun release() {
        try {
            attached = false
            if (floatView?.parent != null) {
                val parent = floatView?.parent as ViewGroup
                parent.removeView(floatView)
            }
            LifecycleManager.getInstance().unregisterLifecycleListener(lifecycleListener)
            // The view is detached and the listener unregistered before the references are set to
            // null, so no callback can reach a half-cleared manager.
            floatView?.onViewDetached()
            floatView = null
            container = null
            stateListener = null
        } catch (e: Throwable) {
            ServiceProvider.reportError(e)
        }
    }

    /**
     * Same moves as tryAttach but without its hide and panel checks and without a result. It does
     * nothing more when floatView is null.
     */
    fun attach(container: ViewGroup?, activity: Activity) {
        try {
            this.container = container
            container ?: return
            if (container == floatView?.parent) {
                return
            }
            if (!isTopActivity(activity)) {
                return
            }
            if (floatView?.parent != null) {
                val parent = floatView?.parent as ViewGroup
                parent.removeView(floatView)
            }
            floatView?.let { container.addView(it) }
            floatView?.layoutParams?.width = WRAP_CONTENT
            floatView?.layoutParams?.height = WRAP_CONTENT
        } catch (e: Throwable) {
            ServiceProvider.reportError(e)
        }
    }
}
