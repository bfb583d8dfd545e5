/*
 * Hosts two pages in a tabbed ViewPager, one per gender parameter, each with an indicator view in
 * the tab strip. onCreate fills the delegate list and an index-to-indicator map, and the base
 * TabHostFragment reads the list through getTabFragmentDelegates. Once the view exists, a
 * page-change listener marks the indicator whose index matches the selected page and clears the
 * others. It is fired once by hand for page 0 so the first tab starts selected. Visibility changes
 * are passed on to the fragment of the current page.
 */
package com.kwai.theater.component.recfeed.novel;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomRightIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelRecoFragmentNew extends TabHostFragment {

  private static final String ID_NOVEL = "id_novel";
  private final List<FragmentDelegate> mFragmentList = new ArrayList<>();
  /**
   * Keys are each delegate's index in mFragmentList at insert time, so they match ViewPager page
   * positions, which the listener compares against.
   */
  private final Map<Integer, BottomRightIndicatorItemView> mTabMap = new HashMap<>();
  private View mLayout;

  private void addFemaleFragment() {
    NovelGenderParam param = new NovelGenderParam(2);
    BottomRightIndicatorItemView indicatorItemView =
        new BottomRightIndicatorItemView(getContext(), -15.0f, -9.0f);
    indicatorItemView.setText("女生 ");
    PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(ID_NOVEL, indicatorItemView);
    FragmentDelegate delegate =
        new FragmentDelegate(NovelGenderFragment.newInstance(param), tab);
    mFragmentList.add(delegate);
    // size() - 1 is the index of the delegate just added; since this runs second in onCreate, the
    // female indicator is stored under key 1.
    mTabMap.put(mFragmentList.size() - 1, indicatorItemView);
  }

  private void addMaleFragment() {
    NovelGenderParam param = new NovelGenderParam(1);
    BottomRightIndicatorItemView indicatorItemView =
        new BottomRightIndicatorItemView(getContext(), -15.0f, -9.0f);
    indicatorItemView.setText("男生 ");
    PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(ID_NOVEL, indicatorItemView);
    FragmentDelegate delegate =
        new FragmentDelegate(NovelGenderFragment.newInstance(param), tab);
    mFragmentList.add(delegate);
    // Runs first in onCreate, so the male indicator is stored under key 0.
    mTabMap.put(mFragmentList.size() - 1, indicatorItemView);
  }

  public static NovelRecoFragmentNew newInstance() {
    Bundle args = new Bundle();
    NovelRecoFragmentNew fragment = new NovelRecoFragmentNew();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean enableSetUserVisibleHint() {
    return true;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.novel_home_layout;
  }

  @Override
  public List<FragmentDelegate> getTabFragmentDelegates() {
    return mFragmentList;
  }

  @Override
  public int getTabStripId() {
    return R.id.ksad_tab_strip;
  }

  @Override
  public int getViewPagerId() {
    return R.id.ksad_view_pager;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The call order fixes page order: the male page is index 0 and the female page is index 1.
    // Swapping the calls changes which tab is first and selected at start.
    addMaleFragment();
    addFemaleFragment();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with addOnPageChangeListener in onViewCreated; without it, each re-created view would
    // add the same listener to the pager again.
    mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // With only two pages, a limit of 2 keeps both pages alive instead of rebuilding one on each
    // swipe.
    mViewPager.setOffscreenPageLimit(2);
    // 沉浸式模式下为状态栏预留顶部间距
    mLayout = findViewById(R.id.theater_novel_fragment_layout);
    mTabStrip.setVisibility(View.VISIBLE);
    if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
      mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
      mLayout.requestLayout();
    }
    mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    // Adding a listener does not report the page that is already showing, so index 0 is marked
    // selected by a direct call.
    mOnPageChangeListener.onPageSelected(0);
  }

  private final ViewPager.OnPageChangeListener mOnPageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
          super.onPageSelected(pos);

          for (Map.Entry<Integer, BottomRightIndicatorItemView> tab : mTabMap.entrySet()) {
            // The Integer key is unboxed for the == test, so it compares numbers, not object
            // identity.
            if (tab.getKey() == pos) {
              tab.getValue().select();
            } else {
              tab.getValue().unSelect();
            }
          }
        }
      };

  @Override
  public void onVisible(boolean isVisibleToUser) {
    super.onVisible(isVisibleToUser);
    FragmentDelegate fragmentDelegate = mFragmentList.get(mCurrentFragmentIndex);
    // Only a delegate whose fragment is a BaseKSFragment gets the visibility change; other
    // fragment types are skipped.
    if (fragmentDelegate != null) {
      KSFragment fragment = fragmentDelegate.getKSFragment();
      if (fragment instanceof BaseKSFragment) {
        ((BaseKSFragment) fragment).onVisible(isVisibleToUser);
      }
    }
  }
}
