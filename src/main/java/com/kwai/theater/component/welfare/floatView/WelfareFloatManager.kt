/*
 * Keeps one process-wide floating pendant view and attaches it to a caller-supplied container only
 * when the caller's activity matches the most recently resumed activity. A lifecycle listener
 * records activities in resume order, removes them on pause, and calls the state listener's onStop
 * on pause or on going to the background. show adopts and attaches a view and registers that
 * listener. taskFinish detaches, unregisters and releases the view. updateFloatView and
 * showFloatView move the already adopted view into a new container, so they do nothing useful
 * before show has set mFloatView, and removeFloatView detaches it on the UI thread through
 * RemoveFloatViewTask.
 */
package com.kwai.theater.component.welfare.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.util.SparseArray
import android.view.ViewGroup
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.welfare.pendant.WelfareBasePendantView
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListener
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.Utils
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object WelfareFloatManager {

    /**
     * Keyed by activity hashCode; weak references keep this object from holding activities alive.
     */
    private val mActivityList: SparseArray<WeakReference<Activity>> = SparseArray()

    // Keys of mActivityList in the order they were added; the last one is the latest.
    private val mActivityOrder = ArrayList<Int>()

    /**
     * Overwritten by updateFloatView and showFloatView even when they return without moving the
     * view.
     */
    private var mFloatViewContainer: ViewGroup? = null

    private var TAG = "FloatManager"

    /**
     * Internal so RemoveFloatViewTask can detach it; null until show adopts a view and again after
     * taskFinish.
     */
    internal var mFloatView: WelfareBasePendantView? = null

    /**
     * Set only after the view is attached and shown, and cleared by taskFinish; removeFloatView
     * leaves it unchanged.
     */
    private var mIsShowing: Boolean = false

    /**
     * Single slot; registering another listener replaces the previous one.
     */
    private var mFloatViewStateListener: FloatViewStateListener? = null

    /**
     * 当前可见Activity的判断
     * @param activity 当前的Activity
     * @return 列表为空，或列表中最后一个Activity与当前Activity同类（或为剧集首页）时返回true，否则返回false
     */
    private fun isViewInCurrentActivity(activity: Activity): Boolean {
        // With nothing recorded yet, any activity is accepted.
        if (mActivityList.isNullOrSizeEmpty()) return true
        // SparseArray keeps keys sorted, so the latest entry is found through mActivityOrder.
        var isActivityInList = activity.javaClass ==
            mActivityList.get(mActivityOrder.last())?.get()?.javaClass
        // When the latest activity is the episode home proxy, every caller activity is accepted.
        if (mActivityList.get(mActivityOrder.last())?.get() is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
            isActivityInList = true
        }
        return if (mActivityList.isNotNullOrSizePos()) {
            isActivityInList
        } else false
    }

    private val mLifecycleListener: LifecycleListener =
        object : LifecycleListenerAdapter() {
            override fun onActivityPaused(activity: Activity?) {
                super.onActivityPaused(activity)
                // Removing the paused activity makes the previously recorded one, if any, the
                // latest again.
                removeActivity(activity!!)
                mFloatViewStateListener?.onStop()
            }

            override fun onActivityResumed(activity: Activity?) {
                super.onActivityResumed(activity)
                addActivity(activity!!)
            }

            override fun onBackToBackground() {
                super.onBackToBackground()
                mFloatViewStateListener?.onStop()
            }
        }

    fun addActivity(activity: Activity) {
        // Removing the key first moves a re-resumed activity to the end instead of listing it
        // twice, e.g. resumes of A, B, A give the order [B, A].
        mActivityOrder.remove(activity.hashCode())
        mActivityOrder.add(activity.hashCode())
        mActivityList.put(activity.hashCode(), WeakReference(activity))
    }

    fun removeActivity(activity: Activity) {
        mActivityOrder.remove(activity.hashCode())
        mActivityList.remove(activity.hashCode())
    }

    /**
     * Steps run in order inside one try, so an exception partway through reports and skips the
     * remaining steps, possibly leaving mFloatView set.
     */
    private fun taskFinish() {
        try {
            mIsShowing = false
            var parent: ViewGroup
            if (mFloatView?.parent != null) {
                parent = mFloatView?.parent as ViewGroup
                parent.removeView(mFloatView)
            }

            ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener)
            mFloatView?.let {
                it.release()
            }
            mFloatView = null
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    fun show(
        photoId: Long,
        view: WelfareBasePendantView?,
        viewContainer: ViewGroup?,
        activity: Activity
    ) {
        try {
            // A new view replaces the active one; a second show of the same view is ignored; a null
            // view does nothing.
            if (mIsShowing && view != null && view != mFloatView) taskFinish()
            if (mIsShowing || view == null) return
            // Registration and adoption happen before the container and activity checks, so an
            // early return leaves the view adopted but mIsShowing false, and a later show with the
            // same view tries again.
            ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener)
            mFloatView = view
            mFloatViewContainer = viewContainer
            if (mFloatViewContainer != null) {
                if (isViewInCurrentActivity(activity)) {
                    var container: ViewGroup
                    // A view can have only one parent, so it is detached before addView, which
                    // would otherwise throw.
                    if (mFloatView?.parent != null) {
                        container = mFloatView?.parent as ViewGroup
                        container.removeView(mFloatView)
                    }
                    mFloatView?.let {
                        mFloatViewContainer?.addView(it)
                        // Sizes are set after addView because the container supplies the layout
                        // params while adding.
                        mFloatView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        mFloatView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                } else {
                    return
                }
            } else {
                return
            }

            mIsShowing = true
            // Called only on the path where the view was attached to the container.
            mFloatView?.show(photoId)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            // Any failure while showing tears everything down so no half-attached state remains.
            taskFinish()
        }
    }

    /**
     * Moves the view without touching mIsShowing; returns early when the container is null,
     * already holds the view, or the activity is not the latest.
     */
    fun updateFloatView(viewContainer: ViewGroup?, activity: Activity) {
        try {
            mFloatViewContainer = viewContainer
            if (mFloatViewContainer != null) {
                if (mFloatViewContainer != mFloatView?.parent) {
                    if (isViewInCurrentActivity(activity)) {
                        var parent: ViewGroup
                        if (mFloatView?.parent != null) {
                            parent = mFloatView?.parent as ViewGroup
                            parent.removeView(mFloatView)
                        }
                        mFloatView?.let {
                            mFloatViewContainer?.addView(it)
                            mFloatView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            mFloatView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    } else {
                        return
                    }
                } else {
                    return
                }
            } else {
                return
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Returns true only when the view was actually moved into a different container; false for no
     * view, teenage mode, a resumed preview activity, a null or same container, or a non-latest
     * activity.
     */
    fun showFloatView(viewContainer: ViewGroup?, activity: Activity): Boolean {
        try {
            if (mFloatView == null || KvUtils.isOpenTeenageMode()) {
                return false
            }
            val slideDetailComponent =
                ComponentsManager.get(SlideDetailComponent::class.java)
            if (slideDetailComponent.isPreviewActivityResumed) {
                return false
            }
            mFloatViewContainer = viewContainer
            if (mFloatViewContainer != null) {
                if (mFloatViewContainer != mFloatView?.parent) {
                    if (isViewInCurrentActivity(activity)) {
                        var container: ViewGroup
                        if (mFloatView?.parent != null) {
                            container = mFloatView?.parent as ViewGroup
                            container.removeView(mFloatView)
                        }
                        mFloatView?.let {
                            mFloatViewContainer?.addView(it)
                            mFloatView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            mFloatView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            // This return exits showFloatView from inside the let block.
                            return true
                        }
                    }
                }
            }
            return false
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
        return false
    }

    fun removeFloatView() {
        try {
            // Posted to the UI thread; mFloatView is kept, so showFloatView or updateFloatView can
            // attach it again later.
            Utils.runOnUiThread(RemoveFloatViewTask())
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    fun registerFloatStateListener(listener: FloatViewStateListener) {
        mFloatViewStateListener = listener
    }
}
