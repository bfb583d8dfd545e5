/*
 * Shows a login dialog once a countdown of foreground seconds ends, if the user is not logged in
 * and a suitable page is showing. A suitable page is the rec tab of HomeActivity or the episode
 * home proxy activity. The countdown length comes from SdkConfigManager; a negative value turns
 * the feature off, and without privacy agreement the countdown waits for it. mCountDownRunnable
 * runs on the main looper every second and skips the decrement while the app is in the background.
 * When it finishes it sets mEnableShowDialog, after which each activity resume and each tab change
 * tries the dialog again.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.home.HomeTabPageName;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.privacy.TubePrivacyMonitorManager;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListener;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.utils.SafeRunnable;

import org.jetbrains.annotations.NotNull;

public final class LoginDialogPresenter extends HomeTabBasePresenter {
    /**
     * Set when the countdown ends and cleared when the dialog opens. Nothing sets it again, so the
     * dialog shows at most once per bind.
     */
    private boolean mEnableShowDialog;
    /**
     * True while the app is in the background; ticks keep rescheduling but do not count down.
     */
    private boolean mIsPaused;
    /**
     * Page index kept in step with the ViewPager and read by isCurrentTab.
     */
    private int mCurrentFragmentIndex;
    /**
     * With a configured value of 3, the ticks at 1, 2 and 3 seconds leave 2, 1 and 0, and the
     * third tick enables the dialog.
     */
    private int mRemainingSeconds;
    /**
     * Kept so onUnbind can remove a privacy listener that never fired.
     */
    private TubePrivacyMonitorManager.PrivacyMonitorListener mPrivacyListener;
    @NotNull
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @NotNull
    private LifecycleListener mLifecycleListener = new LifecycleListenerAdapter() {
        @Override
        public void onBackToForeground() {
            super.onBackToForeground();
            resumeTimer();
        }

        @Override
        public void onBackToBackground() {
            super.onBackToBackground();
            pauseTimer();
        }

        @Override
        public void onActivityResumed(@NotNull Activity activity) {
            super.onActivityResumed(activity);
            // A resume retries the dialog in case the countdown ended while an unsuitable page was
            // showing.
            tryShowDialog(activity);
        }
    };
    @NotNull
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            if (!mIsPaused) {
                mRemainingSeconds--;
                mHandler.sendEmptyMessage(1);
            }

            // Reaching 0 or below stops rescheduling, so a configured value of 0 enables the
            // dialog on the first tick.
            if (mRemainingSeconds <= 0) {
                mEnableShowDialog = true;
                Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                tryShowDialog(currentActivity);
            } else {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };
    @NotNull
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The index is recorded before the check so isCurrentTab sees the newly selected page.
            mCurrentFragmentIndex = position;
            Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            tryShowDialog(currentActivity);
        }
    };

    private boolean checkShowPage(Activity activity) {
        // On HomeActivity only the rec tab qualifies, and the episode home proxy activity always
        // does. Any other activity, including null, does not.
        if (activity instanceof HomeActivity) {
            return isCurrentTab("HOME_TAB_REC");
        }
        return activity instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy;
    }

    private boolean isCurrentTab(@HomeTabPageName String tabName) {
        Integer index = mCallerContext.mTabPositionMap.get(tabName);
        // A tab name missing from mTabPositionMap yields false.
        return index != null && index == mCurrentFragmentIndex;
    }

    private void pauseTimer() {
        mIsPaused = true;
    }

    private void resumeTimer() {
        mIsPaused = false;
    }

    @Override
    public void onBind() {
        super.onBind();
        mRemainingSeconds = SdkConfigManager.getLoginRemindOpenAppTime();
        // A negative value disables everything: no page listener, no timer.
        if (mRemainingSeconds < 0) {
            return;
        }
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener);
        mCurrentFragmentIndex = mCallerContext.mViewPager.getCurrentItem();
        // Without agreement, the timer starts only from the agreement callback. That callback
        // unregisters itself first, so it starts the timer once.
        if (!TubePrivacyMonitorManager.getInstance().isAgreePrivacy()) {
            mPrivacyListener = new TubePrivacyMonitorManager.PrivacyMonitorListener() {
                @Override
                public void updatePrivacyAgree() {
                    TubePrivacyMonitorManager.getInstance().unRegisterPrivacyAgreeListener(this);
                    startTime();
                }
            };
            TubePrivacyMonitorManager.getInstance().registerPrivacyAgreeListener(mPrivacyListener);
            return;
        }
        startTime();
    }

    /**
     * Registers the background, foreground and resume callbacks, then schedules the first tick one
     * second later.
     */
    private void startTime() {
        ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener);
        mHandler.sendEmptyMessage(1);
        mHandler.postDelayed(mCountDownRunnable, 1000L);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (mPrivacyListener != null) {
            TubePrivacyMonitorManager.getInstance().unRegisterPrivacyAgreeListener(mPrivacyListener);
            mPrivacyListener = null;
        }
        ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener);
        // Removing every callback stops the countdown wherever it has reached.
        mHandler.removeCallbacksAndMessages(null);
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener);
    }

    private void tryShowDialog(Activity activity) {
        // All three conditions must hold. Clearing the flag before opening the dialog makes later
        // resumes and tab changes do nothing.
        if (mEnableShowDialog && checkShowPage(activity) && !LoginManager.getInstance().isLogin()) {
            mEnableShowDialog = false;
            Components components = ComponentsManager.get(LoginComponent.class);
            LoginComponent loginComponent = (LoginComponent) components;
            loginComponent.goLoginDialog(activity, true);
        }
    }

}
