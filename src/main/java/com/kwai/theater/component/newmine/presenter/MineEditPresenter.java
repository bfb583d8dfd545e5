/*
 * Switches the profile page layout between edit mode and normal mode whenever a MineEditEvent
 * arrives on the main thread. Edit mode locks pager swiping, hides the tab strip, drops the top
 * padding and minimum toolbar height, zeroes the bottom container margin, and collapses the app
 * bar with its custom behavior disabled. Normal mode restores each of those settings. onCreate
 * caches the views, onBind fetches the caller context and registers for events, and onUnbind
 * unregisters.
 */
package com.kwai.theater.component.newmine.presenter;

import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.newmine.MineAppBarBehavior;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineEditPresenter extends Presenter {
    private AppBarLayout mAppBarLayout;
    private ViewGroup mBottomContainer;
    private MineNewCallerContext mCallerContext;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private CoordinatorLayout mRootView;

    /**
     * A true argument expands the app bar with animation, uses the rounded header background and
     * enables the behavior. A false argument collapses the bar, uses the square-cornered
     * background and disables the behavior. The cast assumes the app bar's layout behavior is a
     * MineAppBarBehavior; a null behavior is skipped.
     */
    private void scroll(boolean z) {
        mAppBarLayout.setExpanded(z, true);
        mBottomContainer.setBackground(
                ContextCompat.getDrawable(
                        getContext(),
                        z
                                ? R.drawable.mine_white_page_header_bg
                                : R.drawable.mine_white_page_header_bg_no_radius));
        MineAppBarBehavior mineAppBarBehavior =
                (MineAppBarBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (mineAppBarBehavior != null) {
            mineAppBarBehavior.setEnabled(z);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (MineNewCallerContext) getCallerContext();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.mine_tab_strip);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mBottomContainer = (ViewGroup) findViewById(R.id.mine_bottom_container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent mineEditEvent) {
        if (mineEditEvent.isEdit()) {
            // The pager is optional here, so locking swipes is skipped when the context or the
            // pager is absent.
            if (mCallerContext != null && mCallerContext.mViewPager != null) {
                mCallerContext.mViewPager.setScrollable(false);
            }
            mPagerSlidingTabStrip.setVisibility(8);
            mRootView.setPadding(0, 0, 0, 0);
            mRootView.requestLayout();
            // A minimum height of 0 lets the collapsing toolbar collapse completely while editing.
            mCollapsingToolbarLayout.setMinimumHeight(0);
            ViewUtils.setMargins(mBottomContainer, 0.0f);
            scroll(false);
            return;
        }
        if (mCallerContext != null && mCallerContext.mViewPager != null) {
            mCallerContext.mViewPager.setScrollable(true);
        }
        mPagerSlidingTabStrip.setVisibility(0);
        // Top padding is the status bar height plus 16dp in pixels. For example, a 72px status bar
        // at density 3 gives 72 + 48 = 120px.
        mRootView.setPadding(
                0, ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dip2px(getContext(), 16.0f), 0, 0);
        mRootView.requestLayout();
        // Unlike the pager lines, this dereferences mCallerContext without a check, so it relies
        // on onBind having run.
        mCollapsingToolbarLayout.setMinimumHeight(mCallerContext.mMinimumHeight);
        // Restores the 16 value that the edit branch replaced with 0.
        ViewUtils.setMargins(mBottomContainer, 16.0f);
        scroll(true);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
