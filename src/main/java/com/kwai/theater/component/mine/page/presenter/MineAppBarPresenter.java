/*
 * Switches the mine page header between a tabbed layout and a tab-free layout whenever a
 * PageChangeEvent is posted on EventBus. onBind takes the page model and subscribes, and onCreate
 * looks up the coordinator, tab strip, app bar and header views that the event handler changes.
 * onUnbind unsubscribes. Hiding the tabs stops pager swiping, hides the strip, drops the
 * status-bar padding and minimum height, zeroes the header margin and collapses the app bar.
 * Showing the tabs undoes each of these steps and expands the app bar.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineViewIds;
import com.kwai.theater.component.mine.page.mvp.MinePageModel;
import com.kwai.theater.component.mine.view.MineAppBarBehavior;
import com.kwai.theater.framework.core.model.PageChangeEvent;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAppBarPresenter extends Presenter {
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public PagerSlidingTabStrip tabStrip;
    public CoordinatorLayout coordinatorLayout;
    public ViewGroup headerContainer;
    public View backgroundView;
    public View tabsContainer;
    public MinePageModel pageModel;

    public MineAppBarPresenter() {
    }

    @Override
    public void onBind() {
        super.onBind();
        // The caller context is cast straight to MinePageModel, so any other context type throws
        // ClassCastException here.
        this.pageModel = (MinePageModel) this.getCallerContext();
        // EventBus keeps this presenter registered until onUnbind unregisters it, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(MineViewIds.coordinator);
        this.tabStrip = (PagerSlidingTabStrip) this.findViewById(MineViewIds.tab_strip);
        this.tabsContainer = this.findViewById(MineViewIds.tabs_container);
        this.appBarLayout = (AppBarLayout) this.findViewById(MineViewIds.app_bar);
        this.collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(MineViewIds.collapsing_toolbar);
        this.headerContainer = (ViewGroup) this.findViewById(MineViewIds.top_header);
        this.backgroundView = this.findViewById(MineViewIds.top_background);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Animates the app bar open or shut and then sets the header background. The new style always
     * uses one drawable. The old style picks an expanded or collapsed drawable from the flag.
     */
    public final void setAppBarExpanded(boolean expanded) {
        this.appBarLayout.setExpanded(expanded, true);
        if (ThemeUtils.isNewStyle()) {
            this.backgroundView.setBackgroundResource(MineDrawables.top_background_new_style);
        } else {
            this.headerContainer.setBackgroundResource(expanded ? MineDrawables.top_background_expanded : MineDrawables.top_background_collapsed);
        }

        // getBehavior returns null when the app bar has no behavior set. Any behavior that is set
        // is assumed to be a MineAppBarBehavior, and its enabled flag follows the expanded state.
        MineAppBarBehavior behavior = (MineAppBarBehavior) ((CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setEnabled(expanded);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(PageChangeEvent event) {
        // Tab-hidden branch: page swiping is turned off first, so the pager cannot move to a tab
        // that is no longer shown.
        if (event.isTabHidden()) {
            if (this.pageModel != null && this.pageModel.viewPager != null) {
                this.pageModel.viewPager.setScrollable(false);
            }

            this.tabStrip.setVisibility(View.GONE);
            if (ThemeUtils.isNewStyle()) {
                this.tabsContainer.setVisibility(View.GONE);
            }

            // Removing the top padding lets the content reach the top edge. requestLayout makes
            // the padding change take effect.
            this.coordinatorLayout.setPadding(0, 0, 0, 0);
            this.coordinatorLayout.requestLayout();
            // A zero minimum height lets the toolbar collapse fully once setAppBarExpanded(false)
            // runs below.
            this.collapsingToolbar.setMinimumHeight(0);
            ViewUtils2.setViewMargins(this.headerContainer, 0.0F);
            this.setAppBarExpanded(false);
        } else {
            if (this.pageModel != null && this.pageModel.viewPager != null) {
                this.pageModel.viewPager.setScrollable(true);
            }

            this.tabStrip.setVisibility(View.VISIBLE);
            if (ThemeUtils.isNewStyle()) {
                this.tabsContainer.setVisibility(View.VISIBLE);
            }

            // Tab-visible branch: the top padding equals the status bar height, so the content
            // starts below the status bar.
            this.coordinatorLayout.setPadding(0, ViewUtils2.getStatusBarHeight(this.getContext()), 0, 0);
            this.coordinatorLayout.requestLayout();
            // Restores the minimum height from the page model, so a collapse stops at
            // pageModel.minHeight instead of zero.
            this.collapsingToolbar.setMinimumHeight(this.pageModel.minHeight);
            // Passes 16 here, where the hidden branch passes 0, so the header gets back the margin
            // that the other branch removes.
            ViewUtils2.setViewMargins(this.headerContainer, 16.0F);
            this.setAppBarExpanded(true);
        }

    }
}
