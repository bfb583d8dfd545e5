/*
 * Keeps one floating pendant view in a single shared object and moves it into containers of
 * whichever activity is on top. show() stores the view, registers an activity lifecycle callback
 * and adds the view only when a container is given and its activity passes isTopActivity().
 * tryAttach() and attachToContainer() later move the same view into another container, and
 * removeFloatView() detaches it without discarding it. The callback keeps activityRefs and
 * trackOrder in step with resumed and paused activities, and release() detaches, destroys and
 * clears the view. Errors are reported rather than thrown.
 */
package com.kwai.theater.component.welfare.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.util.SparseArray
import android.view.ViewGroup
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.welfare.pendant.BasePendantView
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager
import com.kwai.theater.framework.core.lifecycle.AppLifecycleCallback
import com.kwai.theater.framework.core.lifecycle.LifecycleCallback
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.DeviceUtils
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object FloatViewManager {
    /**
     * Set by show() and cleared only by release(); while isAttached is true, show() does not
     * replace it.
     */
    private var currentView: BasePendantView? = null
    /**
     * Set only when show() actually adds the view and reset only by release(); removeFloatView()
     * leaves it true.
     */
    private var isAttached = false
    private var container: ViewGroup? = null
    /**
     * Keyed by Activity.hashCode(); SparseArray keeps keys sorted, so the most recently resumed
     * activity is found through trackOrder.
     */
    private val activityRefs = SparseArray<WeakReference<Activity>>()

    // Keys of activityRefs in the order they were tracked; the last one is the latest.
    private val trackOrder = ArrayList<Int>()

    private var floatViewStateListener: OnFloatStopListener? = null

    /**
     * Registered by show() and unregistered by release(); resume appends the activity to
     * trackOrder, pause removes it and notifies the listener.
     */
    private val lifecycleCallback: LifecycleCallback = object : AppLifecycleCallback() {
        override fun onActivityPaused(activity: Activity?) {
            super.onActivityPaused(activity)
            untrackActivity(activity!!)
            floatViewStateListener?.onStop()
        }

        override fun onActivityResumed(activity: Activity?) {
            super.onActivityResumed(activity)
            trackActivity(activity!!)
        }

        override fun onBackToBackground() {
            super.onBackToBackground()
            floatViewStateListener?.onStop()
        }
    }

    fun setFloatViewStateListener(floatViewStateListener: OnFloatStopListener) {
        this.floatViewStateListener = floatViewStateListener
    }

    /**
     * Removing the key first keeps it unique in trackOrder and moves a re-resumed activity to the
     * end; put() overwrites any earlier reference under the same hash code.
     */
    fun trackActivity(activity: Activity) {
        trackOrder.remove(activity.hashCode())
        trackOrder.add(activity.hashCode())
        activityRefs.put(activity.hashCode(), WeakReference(activity))
    }

    fun untrackActivity(activity: Activity) {
        trackOrder.remove(activity.hashCode())
        activityRefs.remove(activity.hashCode())
    }

    /**
     * With nothing tracked, any activity counts as top. Otherwise the last tracked activity
     * decides: if it is the episode home proxy every caller passes, else the caller must be of the
     * same class. If that reference was collected, get() yields null and the result is false.
     */
    fun isTopActivity(activity: Activity): Boolean {
        if (activityRefs.size() == 0) {
            return true
        }
        return if (activityRefs.size() > 0) {
            if (activityRefs.get(trackOrder.last())
                    ?.get() is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy
            ) {
                true
            } else {
                activityRefs.get(trackOrder.last())?.get()?.javaClass == activity.javaClass
            }
        } else {
            false
        }
    }

    fun show(
        delayMillis: Long,
        view: BasePendantView?,
        container: ViewGroup?,
        activity: Activity
    ) {
        try {
            // Already showing, or nothing to show: the current state is kept unchanged.
            if (isAttached || view == null) return
            ActivityLifecycleManager.getInstance().registerLifecycleCallback(lifecycleCallback)
            currentView = view
            this.container = container

            // If this fails, the view is stored but not added and isAttached stays false, so a
            // later show(), tryAttach() or attachToContainer() can still add it.
            if (container != null && isTopActivity(activity)) {
                // A view can have only one parent, so it is detached from any earlier container
                // before addView().
                if (currentView?.parent != null) {
                    (currentView?.parent as ViewGroup).removeView(currentView)
                }
                currentView?.let {
                    container.addView(it)
                    // Set after addView() so the pendant wraps its content whatever layout params
                    // the container assigned.
                    currentView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    currentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                isAttached = true
                currentView?.start(delayMillis)
            }
        } catch (th: Throwable) {
            ServiceProvider.reportError(th)
            release()
        }
    }

    /**
     * Returns true only when the view was moved into a new container; false when no view is held,
     * the device hides float views, the detail page is showing, the container is null or already
     * the parent, or the activity is not on top.
     */
    fun tryAttach(container: ViewGroup?, activity: Activity): Boolean {
        try {
            if (currentView == null) return false

            if (DeviceUtils.shouldHideFloatView()) {
                return false
            }
            val detailComponent = ComponentManager.get(SlideDetailComponent::class.java)
            if (detailComponent.isDetailShowing()) {
                return false
            }

            // Stored before the parent and top-activity checks, so it is recorded even when
            // nothing gets attached.
            this.container = container

            return if (container != null && container != currentView?.parent) {
                if (!isTopActivity(activity)) return false

                if (currentView?.parent != null) {
                    (currentView?.parent as ViewGroup).removeView(currentView)
                }
                currentView?.let {
                    container.addView(it)
                    currentView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    currentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                true
            } else {
                false
            }
        } catch (th: Throwable) {
            ServiceProvider.reportError(th)
            return false
        }
    }

    /**
     * Same move as tryAttach() but without the device and detail-page checks and without a result.
     */
    fun attachToContainer(container: ViewGroup?, activity: Activity) {
        try {
            this.container = container

            if (container != null && container != currentView?.parent) {
                if (!isTopActivity(activity)) return

                if (currentView?.parent != null) {
                    (currentView?.parent as ViewGroup).removeView(currentView)
                }
                currentView?.let {
                    container.addView(it)
                    currentView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    currentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        } catch (th: Throwable) {
            ServiceProvider.reportError(th)
        }
    }

    /**
     * Keeps the view and isAttached, so tryAttach() or attachToContainer() can add it back later.
     */
    fun removeFloatView() {
        try {
            if (currentView?.parent != null) {
                (currentView?.parent as ViewGroup).removeView(currentView)
            }
        } catch (th: Throwable) {
            ServiceProvider.reportError(th)
        }
    }

    /**
     * Leaves the listener and tracked activities in place, so show() can run again afterwards.
     */
    fun release() {
        try {
            this.isAttached = false
            this.container = null
            if (currentView?.parent != null) {
                (currentView?.parent as ViewGroup).removeView(currentView)
            }
            ActivityLifecycleManager.getInstance().unregisterLifecycleCallback(lifecycleCallback)
            currentView?.destroy()
            currentView = null
        } catch (th: Throwable) {
            ServiceProvider.reportError(th)
        }
    }
}
