/*
 * Base fragment that shows child fragments in a ViewPager with a tab strip. onViewCreated builds a
 * FragmentAdapter from the subclass's delegates and picks the starting tab: an argument position
 * first, otherwise the resolved initial tab id, otherwise 0. It then attaches the strip, which
 * passes page events to mOnPageChangeListener. That listener keeps mCurrentFragmentIndex in step
 * and forwards each event to an optional delegate listener. In lazy mode the index update waits
 * until scrolling is idle. The current item is saved with the instance state and selected again in
 * onViewStateRestored.
 */
package com.kwai.theater.component.ct.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.ct.widget.viewpager.tabstrip.FragmentAdapter;
import com.kwai.theater.component.ct.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.ct.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;

import java.util.List;

public abstract class TabHostFragment extends BaseKSFragment {
  public static final String LAST_SELECTED_ITEM_POS = "last_selected_item_pos";
  public ScrollViewPager mViewPager;
  public PagerSlidingTabStrip mTabStrip;
  public FragmentAdapter mPagerAdapter;
  public int mCurrentFragmentIndex;
  public String mInitTabId = null;
  private ViewPager.OnPageChangeListener mDelegateOnPageChangeListener;
  /**
   * In lazy mode a swipe from tab 0 to tab 1 works like this: onPageScrolled sets mIsScrolled,
   * onPageSelected(1) only sets mHasCallSelected, and when the state becomes idle
   * selectPosition(1) runs and both flags reset.
   */
  public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
    private boolean mIsScrolled;
    private boolean mHasCallSelected;

    @Override
    public void onPageScrollStateChanged(int state) {
      if (isLazySelected()) {
        // State 0 is the idle state; settling only marks that a scroll happened.
        if (state == 0 && mHasCallSelected && mIsScrolled) {
          selectPosition(getCurrentItem());
          mIsScrolled = false;
          mHasCallSelected = false;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
          mIsScrolled = true;
        }
      }
      if (mDelegateOnPageChangeListener != null) {
        mDelegateOnPageChangeListener.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (mDelegateOnPageChangeListener != null) {
        mDelegateOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
      mIsScrolled = true;
    }

    @Override
    public void onPageSelected(int position) {
      mHasCallSelected = true;
      if (!(mIsScrolled && isLazySelected())) {
        selectPosition(position);
      }
      if (mDelegateOnPageChangeListener != null) {
        mDelegateOnPageChangeListener.onPageSelected(position);
      }
    }
  };

  /**
   * Returns 0 when there is no adapter or the tab id is unknown; for example, getTabPosition
   * returning -1 falls back to 0.
   */
  private int getInitTabIndex() {
    if (mPagerAdapter == null) {
      return 0;
    }
    String initTabId = getInitTabId();
    if (initTabId != null) {
      int pos = getTabPosition(initTabId);
      if (pos >= 0) {
        return pos;
      }
    }
    return 0;
  }

  private String getTabId(int position) {
    return mPagerAdapter.getTabIdByPosition(position);
  }

  /**
   * Fetches the items for the old and new positions from the adapter, drops the results, then
   * records the new index; selecting the current position does nothing.
   */
  private void selectPosition(int position) {
    if (mPagerAdapter == null) {
      return;
    }
    if (position != mCurrentFragmentIndex) {
      mPagerAdapter.getItem(mCurrentFragmentIndex);
      mPagerAdapter.getItem(position);
      mCurrentFragmentIndex = position;
    }
  }

  public abstract int getViewPagerId();

  public abstract int getTabStripId();

  /**
   * Before the view exists this falls back to the resolved initial index.
   */
  public int getCurrentItem() {
    if (mViewPager != null) {
      return mViewPager.getCurrentItem();
    }

    return getInitTabIndex();
  }

  /**
   * Precedence: a non-empty mInitTabId, then the id at getInitTabPosition when that is not
   * negative, then getDefaultInitTabId.
   */
  public String getInitTabId() {
    if (!TextUtils.isEmpty(mInitTabId)) {
      return mInitTabId;
    }
    int position = getInitTabPosition();
    if (position >= 0) {
      // Requires mPagerAdapter; getInitTabIndex checks it before calling this.
      return getTabId(position);
    }
    return getDefaultInitTabId();
  }

  public String getDefaultInitTabId() {
    return "";
  }

  public int getInitTabPosition() {
    return 0;
  }

  public abstract List<FragmentDelegate> getTabFragmentDelegates();

  public int getTabPosition(String tabId) {
    return mPagerAdapter.getTabPositionById(tabId);
  }

  /**
   * The key matches the one read in onViewCreated arguments and in onViewStateRestored.
   */
  public void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putInt(LAST_SELECTED_ITEM_POS, getCurrentItem());
    super.onSaveInstanceState(outState);
  }

  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mTabStrip = (PagerSlidingTabStrip) findViewById(getTabStripId());
    mViewPager = (ScrollViewPager) findViewById(getViewPagerId());
    List<FragmentDelegate> tabsFragmentDelegate = getTabFragmentDelegates();
    mPagerAdapter = new FragmentAdapter(getChildFragmentManager(), tabsFragmentDelegate);
    mViewPager.setAdapter(mPagerAdapter);
    // With a null or empty list the pager keeps its default item and mCurrentFragmentIndex is left
    // unchanged.
    if (tabsFragmentDelegate != null && !tabsFragmentDelegate.isEmpty()) {
      mCurrentFragmentIndex = getInitTabIndex();
      if (getArguments() != null && getArguments().containsKey(LAST_SELECTED_ITEM_POS)) {
        // A position given in the arguments overrides the initial tab; it is not checked against
        // the tab count.
        mCurrentFragmentIndex = getArguments().getInt(LAST_SELECTED_ITEM_POS);
      }
      mViewPager.setCurrentItem(mCurrentFragmentIndex, false);
    }

    mTabStrip.setViewPager(mViewPager);
    // The listener is set on the strip, not on the pager, so page events reach it through the
    // strip.
    mTabStrip.setOnPageChangeListener(mOnPageChangeListener);
  }

  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // -1 marks a missing key; a saved position is selected with smooth scrolling before super
      // runs.
      int lastPos = savedInstanceState.getInt(LAST_SELECTED_ITEM_POS, -1);
      if (lastPos != -1) {
        selectTab(lastPos);
      }
    }
    super.onViewStateRestored(savedInstanceState);
  }

  public void selectTab(int index) {
    selectTab(index, true);
  }

  public boolean isLazySelected() {
    return false;
  }

  /**
   * Has no null checks, so it may only be called after onViewCreated; updateTabs is the guarded
   * form.
   */
  public void setFragments(List<FragmentDelegate> fragments) {
    mPagerAdapter.setFragments(fragments);
    mTabStrip.notifyDataSetChanged();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
    // Only one delegate is kept; a new call replaces the previous listener.
    mDelegateOnPageChangeListener = onPageChangeListener;
  }

  public void updateTabs() {
    List<FragmentDelegate> tabFragmentDelegates = getTabFragmentDelegates();
    // A null or empty delegate list leaves the current tabs in place.
    if (tabFragmentDelegates != null) {
      if (!tabFragmentDelegates.isEmpty()) {
        if (mPagerAdapter != null) {
          mPagerAdapter.setFragments(tabFragmentDelegates);
        }
        if (mTabStrip != null) {
          mTabStrip.notifyDataSetChanged();
        }
      }
    }
  }

  public void selectTab(int index, boolean smooth) {
    // Requires mViewPager, so this only works after onViewCreated.
    mViewPager.setCurrentItem(index, smooth);
  }

  public boolean needPassSavedInstanceStateToChildFragment() {
    return true;
  }
}
