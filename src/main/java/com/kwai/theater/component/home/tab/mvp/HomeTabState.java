/*
 * Shared state handed to home tab presenters as their caller context. It holds the tab screen's
 * views, the pager and tab strip, the hosting fragments, and tab bookkeeping. Presenters read and
 * write its public fields directly, and release does nothing.
 */
package com.kwai.theater.component.home.tab.mvp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.BaseFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerTabItem;
import com.kwai.theater.component.home.ui.TabItemView;
import com.kwai.theater.framework.core.mvp.BasePresenter;
import com.kwai.theater.widget.progress.MilanoProgressView;

import java.util.List;
import java.util.Map;

public class HomeTabState extends BasePresenter {
  public Map<String, TabItemView> pageViews;
  public View contentView;
  public View emptyView;
  public MilanoProgressView progressView;
  public PagerSlidingTabStrip tabStrip;
  public ViewPager viewPager;
  public BaseFragment fragmentHost;
  public KSFragment fragment;
  public String currentTabName;
  /**
   * Pager position of the recommend tab; the slide presenter forwards touches only while this page
   * is selected.
   */
  public int recommendTabIndex;
  public int selectedIndex;
  public boolean tabsLoaded;
  /**
   * Maps a tab name to its pager position; presenters look up the current pager item in it to name
   * the visible page.
   */
  public Map<String, Integer> tabIndexes;
  public List<PagerTabItem> tabItems;

  @Override
  public void release() {}
}
