/*
 * Keeps one welfare pendant view as process-wide state and moves it between container views as
 * screens change. show() stores the view and container, registers a lifecycle listener and
 * attaches the view once; showFloatView() and updateFloatView() later re-parent that same stored
 * view, and removeFloatView() only detaches it. The listener records resumed activities in resume
 * order and forwards pause and background events to the state listener as onStop. Every attach
 * path is gated by isViewInCurrentActivity, and caught exceptions are reported, not thrown.
 */
package com.kwai.theater.component.task.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.util.SparseArray
import android.view.ViewGroup
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.task.pendant.WelfareBasePendantView
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListener
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object WelfareFloatManager {
    /**
     * Set by show() and cleared only by taskFinish(), so showFloatView and updateFloatView act on
     * whatever view show() last stored.
     */
    private var mFloatView: WelfareBasePendantView? = null
    private var mFloatViewContainer: ViewGroup? = null
    /**
     * Set true only after show() attaches the view and false only in taskFinish(); while true,
     * show() returns at once, so later show calls do not replace the stored view.
     */
    private var mIsShowing = false
    /**
     * Keyed by Activity.hashCode(); weak references let activities be collected, after which get()
     * yields null and the class checks fail.
     */
    private val mActivityList: SparseArray<WeakReference<Activity>> = SparseArray()
    // Keys of mActivityList in the order they were added; the last one is the latest.
    private val mActivityOrder = ArrayList<Int>()
    private var TAG = "FloatManager"

    private val mLifecycleListener: LifecycleListener = object : LifecycleListenerAdapter() {
        override fun onActivityPaused(activity: Activity?) {
            super.onActivityPaused(activity)
            // Pause drops the activity from the record, so between a pause and the next resume the
            // record can be empty, and any attach is then allowed.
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
    /**
     * Returns true when no activity is recorded as resumed, when the latest resumed entry is the
     * episode home proxy, or when that entry's class matches the given activity. SparseArray
     * orders by key, so the latest entry is found through mActivityOrder.
     */
    private fun isViewInCurrentActivity(activity: Activity): Boolean {

        if ( mActivityList?.size() == 0) return true
        // 获取当前的Activity。
        if (mActivityList != null && mActivityList.size() > 0
            && (
                    mActivityList.get(mActivityOrder.last())?.get() is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy
                    )
        ) {
            return true
        }
        // Compares classes, so any instance of the same Activity class counts, not only the caller
        // itself.
        if( mActivityList != null && mActivityList.size() > 0 && mActivityList.get(mActivityOrder.last())?.get()?.javaClass == activity.javaClass ){//根据activity判断这个view是否需要show
            return true
        }
        return false
    }

    private var mFloatViewStateListener: FloatViewStateListener? = null


    /**
     * Reached only from show()'s catch: resetting the flag lets a later show() run again, and the
     * view is released and dropped.
     */
    private fun taskFinish() {
        try {
            mIsShowing = false
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
            }
            ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener)
            mFloatView?.release()
            mFloatView = null
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }

    }

    /**
     * Removing then re-adding moves the key to the end: with order [11, 22], adding an activity
     * hashing to 11 gives [22, 11], making it the latest.
     */
    fun addActivity(activity: Activity) {//记录，浮层view 添加到了哪个activity上。需要在 activityPause 时remove掉。
        mActivityOrder.remove(activity.hashCode())
        mActivityOrder.add(activity.hashCode())
        mActivityList.put(activity.hashCode(), WeakReference(activity))
    }

    fun registerFloatStateListener(floatViewStateListener: FloatViewStateListener) {
        mFloatViewStateListener = floatViewStateListener
    }

    fun removeActivity(activity: Activity) {
        mActivityOrder.remove(activity.hashCode())
        mActivityList.remove(activity.hashCode())
    }


    /**
     * Only detaches; the stored view and mIsShowing stay, so showFloatView can attach the same
     * view again.
     */
    fun removeFloatView() {
        try {
            if (mFloatView?.parent != null) {
                (mFloatView?.parent as ViewGroup).removeView(mFloatView)
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * The parameters shadow the fields of the same names, so only the this. prefix writes shared
     * state.
     */
    fun show(photoId: Long, mFloatView: WelfareBasePendantView?, mFloatViewContainer: ViewGroup?, activity: Activity) {
        try {
            if (mIsShowing || mFloatView == null) return
            // Registered before the activity check, so a call that does not attach still leaves
            // the listener registered with mIsShowing false.
            ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener)
            this.mFloatView = mFloatView
            this.mFloatViewContainer = mFloatViewContainer
           if (mFloatViewContainer !== null && isViewInCurrentActivity(activity)) {
                // A view that already has a parent cannot be added to another ViewGroup (addView
                // throws), so it is detached first.
                if (this.mFloatView != null && this.mFloatView?.parent != null) {
                    (this.mFloatView?.parent as ViewGroup).removeView(this.mFloatView)
                }
                mFloatViewContainer.addView(this.mFloatView)
                // addView supplies default layout params if the view had none, so these fields
                // exist and are then overwritten to wrap content.
                mFloatView.layoutParams?.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                mFloatView.layoutParams?.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                mIsShowing = true
                this.mFloatView?.show(photoId)
            }

        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            taskFinish()
        }

    }

    fun showFloatView(mFloatViewContainer: ViewGroup?, activity: Activity) {
        try{
            if(mFloatView == null){
                return
            }

            // In teenage mode or while the preview activity is resumed, the view is left where it
            // is, neither attached nor detached.
            if( KvUtils.isOpenTeenageMode()){
                return
            }
            val ctTubeComponents: CtTubeComponents? = ComponentsManager.get(
                CtTubeComponents::class.java
            )
            if (ctTubeComponents != null && ctTubeComponents.isPreviewActivityResumed) {
                return
            }
            // The container is stored even when the checks below skip the attach.
            this.mFloatViewContainer = mFloatViewContainer
            // Skips the remove-and-add when the view already sits in this container.
            if(mFloatViewContainer !== null && mFloatViewContainer !== mFloatView?.parent && isViewInCurrentActivity(activity) ){
                if (mFloatView?.parent != null) {
                    (mFloatView?.parent as ViewGroup).removeView(mFloatView)
                }
                mFloatViewContainer.addView(mFloatView)
                mFloatView?.layoutParams?.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                mFloatView?.layoutParams?.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

            }
        }catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Same re-parenting as showFloatView but without the teenage-mode and preview checks; a null
     * view is skipped by the let block.
     */
    fun updateFloatView(mFloatViewContainer: ViewGroup?, activity: Activity) {
        try{
            this.mFloatViewContainer = mFloatViewContainer
            if(mFloatViewContainer!== null && mFloatViewContainer !== mFloatView?.parent && isViewInCurrentActivity(activity) ){

                if (mFloatView?.parent != null) {
                    (mFloatView?.parent as ViewGroup).removeView(mFloatView)
                }
                mFloatView?.let {
                    mFloatViewContainer.addView(it)

                    mFloatView?.layoutParams?.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                    mFloatView?.layoutParams?.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                }

            }
        }catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

}
