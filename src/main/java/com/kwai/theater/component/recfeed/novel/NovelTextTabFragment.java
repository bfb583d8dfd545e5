/*
 * Hosts the new-style novel mall as two text tabs, male and female, each paging to a
 * NovelChannelFragment with gender 1 or 2. onCreate builds the tabs into tabItems and stores each
 * KTextView in tabTextViews under its index. The page change listener marks the selected tab by
 * giving its text view the HYQiHei80S font and every other tab HYQiHei75S. onViewCreated sets up
 * the pager and header and attaches the listener, and onVisible passes visibility on to the
 * current page's fragment.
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
import com.kwai.theater.component.base.widget.viewpager.tabstrip.TabPage;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.KTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelTextTabFragment extends BaseTabFragment {
  public final List<TabPage> tabItems = new ArrayList<>();
  /**
   * Keys match positions in tabItems, because each view is put under size() - 1 right after its
   * page is added.
   */
  public final Map<Integer, KTextView> tabTextViews = new HashMap<>();
  public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      super.onPageSelected(position);
      for (Map.Entry<Integer, KTextView> entry : tabTextViews.entrySet()) {
        // The Integer key is unboxed and compared with the int position.
        if (entry.getKey() == position) {
          entry.getValue().setFontName(KTextView.Font.HYQiHei80S);
        } else {
          entry.getValue().setFontName(KTextView.Font.HYQiHei75S);
        }
      }
    }
  };
  public View headerView;

  public static NovelTextTabFragment newInstance() {
    Bundle args = new Bundle();
    NovelTextTabFragment fragment = new NovelTextTabFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return FeedLayoutIds.novelTextTabLayout;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Call order sets the positions: male is 0 and female is 1, which the initial fonts below
    // depend on.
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

    tabStrip.setTabStyle(0, 1);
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
    KTextView maleTab = new KTextView(getContext());
    // Starts in the selected font because this tab is position 0; the listener call in
    // onViewCreated sets the same fonts again.
    maleTab.setFontName(KTextView.Font.HYQiHei80S);
    maleTab.setText("男生");
    // Both tabs share the id string "id_novel".
    PagerSlidingTabStrip.PagerTabItem maleTabItem = new PagerSlidingTabStrip.PagerTabItem("id_novel", maleTab);
    TabPage male = new TabPage(NovelChannelFragment.newInstance(genderParam), maleTabItem);
    tabItems.add(male);
    tabTextViews.put(tabItems.size() - 1, maleTab);
  }

  public final void addFemaleTab() {
    NovelGenderParam genderParam = new NovelGenderParam(2);
    KTextView femaleTab = new KTextView(getContext());
    // Starts in the unselected font to match position 1 before any page change.
    femaleTab.setFontName(KTextView.Font.HYQiHei75S);
    femaleTab.setText("女生");
    PagerSlidingTabStrip.PagerTabItem femaleTabItem = new PagerSlidingTabStrip.PagerTabItem("id_novel", femaleTab);
    TabPage female = new TabPage(NovelChannelFragment.newInstance(genderParam), femaleTabItem);
    tabItems.add(female);
    tabTextViews.put(tabItems.size() - 1, femaleTab);
  }
}
