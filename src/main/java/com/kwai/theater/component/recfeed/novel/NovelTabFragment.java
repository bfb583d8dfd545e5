/*
 * Hosts the novel mall as two pages, male and female, each a NovelChannelFragment with gender 1 or
 * 2. onCreate builds the tabs into tabItems and stores each tab view in tabViews under its index.
 * The page change listener uses that index to select one tab view and unselect the rest.
 * onViewCreated sets up the pager, pads the header for the status bar and attaches the listener;
 * onVisible passes visibility on to the fragment of the current page.
 */
package com.kwai.theater.component.recfeed.novel;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.BaseTabFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerTabView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.TabPage;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelTabFragment extends BaseTabFragment {
  public final List<TabPage> tabItems = new ArrayList<>();
  /**
   * Keys match positions in tabItems, because each view is put under size() - 1 right after its
   * page is added.
   */
  public final Map<Integer, PagerTabView> tabViews = new HashMap<>();
  public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      super.onPageSelected(position);
      for (Map.Entry<Integer, PagerTabView> entry : tabViews.entrySet()) {
        // The Integer key is unboxed and compared with the int position.
        if (entry.getKey() == position) {
          entry.getValue().select();
        } else {
          entry.getValue().unselect();
        }
      }
    }
  };
  public View headerView;

  public static NovelTabFragment newInstance() {
    Bundle args = new Bundle();
    NovelTabFragment fragment = new NovelTabFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return FeedLayoutIds.novelTabLayout;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Call order sets the positions: male is 0 and female is 1.
    addMaleTab();
    addFemaleTab();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the listener so the old pager stops calling into this fragment after its view is
    // gone.
    viewPager.removeOnPageChangeListener(pageChangeListener);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Keeps up to two pages on each side alive, which covers both tabs.
    viewPager.setOffscreenPageLimit(2);
    headerView = findViewById(FeedResIds.headerId);
    tabStrip.setVisibility(View.VISIBLE);
    // In immersive mode the header is pushed down by the status bar height.
    if (CompactUtils.isImmersive(getActivity())) {
      headerView.setPadding(0, ViewUtils2.getStatusBarHeight(getContext()), 0, 0);
      headerView.requestLayout();
    }

    viewPager.addOnPageChangeListener(pageChangeListener);
    // highlight the first tab before any page change happens
    pageChangeListener.onPageSelected(0);
  }

  @Override
  public void onVisible(boolean isVisible) {
    super.onVisible(isVisible);
    // currentPosition indexes tabItems directly, so it must be 0 or 1, or get throws.
    TabPage currentTabPage = tabItems.get(currentPosition);
    if (currentTabPage != null) {
      KSFragment currentKSFragment = currentTabPage.getFragment();
      if (currentKSFragment instanceof BaseFragment) {
        ((BaseFragment) currentKSFragment).onVisible(isVisible);
      }
    }
  }

  @Override
  public List<TabPage> getTabs() {
    return tabItems;
  }

  @Override
  public int getViewPagerId() {
    return FeedResIds.viewPagerId;
  }

  @Override
  public int getTabStripId() {
    return FeedResIds.tabStripId;
  }

  @Override
  public boolean enableSetUserVisibleHint() {
    return true;
  }

  public final void addMaleTab() {
    NovelGenderParam genderParam = new NovelGenderParam(1);
    PagerTabView maleTab = new PagerTabView(getContext(),
        -15.0F, -9.0F);
    maleTab.setText("男生 ");
    // Both tabs share the id string "id_novel".
    PagerSlidingTabStrip.PagerTabItem maleTabItem = new PagerSlidingTabStrip.PagerTabItem("id_novel", maleTab);
    TabPage male = new TabPage(NovelChannelFragment.newInstance(genderParam), maleTabItem);
    tabItems.add(male);
    // Index is 0 here when addMaleTab runs first.
    tabViews.put(tabItems.size() - 1, maleTab);
  }

  public final void addFemaleTab() {
    NovelGenderParam genderParam = new NovelGenderParam(2);
    PagerTabView femaleTab = new PagerTabView(getContext(),
        -15.0F, -9.0F);
    femaleTab.setText("女生 ");
    PagerSlidingTabStrip.PagerTabItem femaleTabItem = new PagerSlidingTabStrip.PagerTabItem("id_novel", femaleTab);
    TabPage female = new TabPage(NovelChannelFragment.newInstance(genderParam), femaleTabItem);
    tabItems.add(female);
    tabViews.put(tabItems.size() - 1, femaleTab);
  }
}
