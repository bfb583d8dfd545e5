/*
 * Switches the mine page layout into and out of edit mode when a MineEditEvent arrives. Entering
 * edit mode stops pager swiping, hides the tab strip, removes the top padding, lets the toolbar
 * collapse fully, clears the bottom container's margin and collapses the app bar with its behavior
 * turned off. Leaving edit mode restores each of these from the shared context and the mine bar
 * height. Views are found in onCreate, and the event subscription lives between onBind and
 * onUnbind.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.utils.MineUtil;
import com.kwai.theater.component.mine.view.MineAppBarBehavior;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineEditPresenter extends Presenter {
   private AppBarLayout mAppBarLayout;
   private ViewGroup mBottomContainer;
   private MineNewCallerContext mCallerContext;
   private CollapsingToolbarLayout mCollapsingToolbarLayout;
   private PagerSlidingTabStrip mPagerSlidingTabStrip;
   private CoordinatorLayout mRootView;

   /**
    * A true value expands the app bar with animation, gives the bottom container its rounded
    * background and turns the custom app bar behavior back on. A false value collapses the bar,
    * uses the square-cornered background and turns the behavior off, so the header cannot be
    * dragged open while editing.
    */
   private void scroll(boolean scroll) {
      if (!PatchProxy.applyVoidBoolean(MineEditPresenter.class, "5", this, scroll)) {
         this.mAppBarLayout.setExpanded(scroll, true);
         this.mBottomContainer.setBackgroundResource(scroll ? R.drawable.mine_white_page_header_bg : R.drawable.mine_white_page_header_bg_no_radius);
         CoordinatorLayout.LayoutParams appbarLayoutParams = (CoordinatorLayout.LayoutParams)this.mAppBarLayout.getLayoutParams();
         // The behavior comes from the app bar's CoordinatorLayout params and is skipped when none
         // is attached.
         MineAppBarBehavior mMineAppBarBehaviorBeh = (MineAppBarBehavior)appbarLayoutParams.getBehavior();
         if (mMineAppBarBehaviorBeh != null) {
            mMineAppBarBehaviorBeh.setEnabled(scroll);
         }

      }
   }

   @Override
   public void onBind() {
      if (!PatchProxy.applyVoid(this, MineEditPresenter.class, "2")) {
         super.onBind();
         this.mCallerContext = (MineNewCallerContext)this.getCallerContext();
         EventBus.getDefault().register(this);
      }
   }

   @Override
   public void onCreate() {
      if (!PatchProxy.applyVoid(this, MineEditPresenter.class, "1")) {
         super.onCreate();
         this.mRootView = (CoordinatorLayout)this.findViewById(R.id.coordinator_layout);
         this.mPagerSlidingTabStrip = (PagerSlidingTabStrip)this.findViewById(R.id.mine_tab_strip);
         this.mAppBarLayout = (AppBarLayout)this.findViewById(R.id.app_bar_layout);
         this.mCollapsingToolbarLayout = (CollapsingToolbarLayout)this.findViewById(R.id.collapsing_toolbar_layout);
         this.mBottomContainer = (ViewGroup)this.findViewById(R.id.mine_bottom_container);
      }
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEvent(MineEditEvent event) {
      if (!PatchProxy.applyVoidOneRefs(event, this, MineEditPresenter.class, "4")) {
         // Both branches change the same set of properties in the same order, so every change made
         // on entering edit mode has a matching restore on leaving it.
         if (event.isEdit()) {
            if (this.mCallerContext != null) {
               ScrollViewPager viewPager = this.mCallerContext.mViewPager;
               if (viewPager != null) {
                  viewPager.setScrollable(false);
               }
            }

            this.mPagerSlidingTabStrip.setVisibility(View.GONE);
            // Dropping the top padding and the minimum height lets the content use the space the
            // bar and toolbar normally reserve. requestLayout applies the padding change.
            this.mRootView.setPadding(0, 0, 0, 0);
            this.mRootView.requestLayout();
            this.mCollapsingToolbarLayout.setMinimumHeight(0);
            ViewUtils.setMargins(this.mBottomContainer, 0.0F);
            this.scroll(false);
         } else {
            if (this.mCallerContext != null) {
               ScrollViewPager viewPager = this.mCallerContext.mViewPager;
               if (viewPager != null) {
                  viewPager.setScrollable(true);
               }
            }

            this.mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
            // The top padding is restored to the mine bar height, and the collapsed toolbar height
            // comes back from the value kept in the shared context.
            this.mRootView.setPadding(0, MineUtil.getMineBarHeight(this.getContext()), 0, 0);
            this.mRootView.requestLayout();
            this.mCollapsingToolbarLayout.setMinimumHeight(this.mCallerContext.mMinimumHeight);
            ViewUtils.setMargins(this.mBottomContainer, 16.0F);
            this.scroll(true);
         }

      }
   }

   @Override
   public void onUnbind() {
      if (!PatchProxy.applyVoid(this, MineEditPresenter.class, "3")) {
         super.onUnbind();
         // Unsubscribing stops edit events from reaching views of a presenter that is no longer
         // bound.
         EventBus.getDefault().unregister(this);
      }
   }
}
