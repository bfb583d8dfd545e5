/*
 * Shows the login dialog to a logged-out user once a configured number of seconds has passed after
 * this presenter binds. onBind starts a one-second countdown on the main thread, delayed until
 * privacy is agreed, and the countdown pauses while the app is in the background. When it reaches
 * zero it enables the dialog. From then on, the timer's end, every activity resume and every page
 * change call tryShowDialog, which shows the dialog only on a feed page. onUnbind removes the
 * listeners and pending callbacks.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.api.component.HomeActivity
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.api.home.HomeTabPageName
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.privacy.TubePrivacyMonitorManager
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListener
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.utils.SafeRunnable

class LoginDialogPresenter : HomeTabBasePresenter() {
    private var mCurrentFragmentIndex = 0
    private var mEnableShowDialog = false
    private var mIsPaused = false
    /**
     * Seconds left before the dialog is allowed; a negative value from config turns the feature
     * off.
     */
    private var mRemainingSeconds = 0
    private val mHandler = Handler(Looper.getMainLooper())
    private var mPrivacyListener: TubePrivacyMonitorManager.PrivacyMonitorListener? = null

    private val mLifecycleListener: LifecycleListener = object : LifecycleListenerAdapter() {
        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            tryShowDialog(activity)
        }

        override fun onBackToBackground() {
            super.onBackToBackground()
            pauseTimer()
        }

        override fun onBackToForeground() {
            super.onBackToForeground()
            resumeTimer()
        }
    }

    /**
     * Runs once per second. While paused it reposts without counting down, so background time does
     * not count. Example: with 3 seconds and no pause, ticks at 1, 2 and 3 s leave 2, 1 and 0, and
     * the third tick enables the dialog. A configured 0 still waits one tick and reaches -1.
     */
    private val mCountDownRunnable: Runnable = object : SafeRunnable() {
        override fun doTask() {
            if (!mIsPaused) {
                mRemainingSeconds -= 1
                mHandler.sendEmptyMessage(1)
            }
            // After reaching zero the runnable stops reposting. mEnableShowDialog stays true until
            // a dialog is actually shown.
            if (mRemainingSeconds <= 0) {
                mEnableShowDialog = true
                val activity = ActivityContext.getInstance().currentOptimizeActivity
                tryShowDialog(activity)
            } else {
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    private val mPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            mCurrentFragmentIndex = position
            val activity = ActivityContext.getInstance().currentOptimizeActivity
            // Checks again on every page change, so the dialog can appear once the user reaches a
            // feed tab.
            tryShowDialog(activity)
        }
    }

    // 确保HomeActivity处于首页Tab的page中才显示
    private fun checkShowPage(activity: Activity): Boolean {
        // A HomeActivity qualifies only on the REC_FEED or REC_HOT tab; the episode proxy activity
        // always qualifies; any other activity never does.
        if (activity is HomeActivity) {
            return isCurrentTab("REC_FEED") || isCurrentTab("REC_HOT")
        } else if (activity is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
            return true
        }
        return false
    }

    private fun isCurrentTab(@HomeTabPageName tabName: String): Boolean {
        // A tab name missing from the position map counts as not current.
        val position = mCallerContext.mTabPositionMap[tabName]
        position?.let {
            if (it == mCurrentFragmentIndex) {
                return true
            }
        }
        return false
    }

    private fun pauseTimer() {
        mIsPaused = true
    }

    private fun resumeTimer() {
        mIsPaused = false
    }

    private fun startTime() {
        // Registered only when counting starts, so lifecycle callbacks before privacy agreement do
        // nothing here.
        ActivityContext.getInstance()
            .registerLifecycleListener(mLifecycleListener)
        mHandler.sendEmptyMessage(1)
        mHandler.postDelayed(mCountDownRunnable, 1000)
    }

    private fun tryShowDialog(activity: Activity) {
        if (mEnableShowDialog && checkShowPage(activity)) {
            if (!LoginManager.getInstance().isLogin) {
                // Cleared before showing, so the dialog appears at most once per bind. For a
                // logged-in user the flag stays set, and each resume or page change checks again.
                mEnableShowDialog = false
                val loginComponent = ComponentsManager.get(
                    LoginComponent::class.java
                )
                loginComponent.goLoginDialog(activity, true)
            }
        }
    }

    override fun onBind() {
        super.onBind()
        mRemainingSeconds = SdkConfigManager.getLoginRemindOpenAppTime()
        // Returns before any listener is added, so there is no timer and no page tracking in this
        // case.
        if (mRemainingSeconds < 0) return
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        // Seeds the index, because onPageSelected fires only on later changes.
        mCurrentFragmentIndex = mCallerContext.mViewPager.currentItem
        if (!TubePrivacyMonitorManager.getInstance().isAgreePrivacy) {
            // The listener unregisters itself on agreement and starts the countdown then. It is
            // also kept so onUnbind can remove it if agreement never comes.
            TubePrivacyMonitorManager.getInstance().registerPrivacyAgreeListener(object : TubePrivacyMonitorManager.PrivacyMonitorListener {
                override fun updatePrivacyAgree() {
                    TubePrivacyMonitorManager.getInstance().unRegisterPrivacyAgreeListener(this)
                    startTime()
                }
            }.also { mPrivacyListener = it })
        } else {
            startTime()
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        mPrivacyListener?.let { TubePrivacyMonitorManager.getInstance().unRegisterPrivacyAgreeListener(it) }
        mPrivacyListener = null
        ActivityContext.getInstance()
            .unRegisterLifecycleListener(mLifecycleListener)
        // Drops the pending countdown and any queued messages.
        mHandler.removeCallbacksAndMessages(null)
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
    }
}
