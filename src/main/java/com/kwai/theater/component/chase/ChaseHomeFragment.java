/*
 * Hosts a swipeable tab screen with up to three child pages: an in-progress short-drama list, a
 * watch history list and, when config allows, a novel list. onCreate builds the page delegates in
 * that order and records each page's index by tab id and each tab label view by index. Outside
 * signals use these maps to pick pages without fixed indexes. Listeners registered in
 * onViewCreated and removed in onDestroyView handle home-tab requests, collect-page updates, title
 * bar visibility and page swipes. Back presses and visibility changes go to the current child
 * page.
 */
package com.kwai.theater.component.chase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.core.listener.TubeHomePageStatusManager;
import com.kwai.theater.component.base.core.listener.TubeHomeUpdateAdapter;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomRightIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.chase.novel.ChaseNovelTabFragment;
import com.kwai.theater.component.chase.tube.ChaseTubeFragment;
import com.kwai.theater.component.chase.tube.collect.TubeCollectPageStatusManager;
import com.kwai.theater.component.history.ChaseHistoryTabFragment;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChaseHomeFragment extends TabHostFragment {
    private static final String ID_TUBE = "id_tube";
    private static final String ID_HISTORY = "id_history";
    private static final String ID_NOVEL = "id_novel";

    /**
     * Tab id to page index, filled as pages are added. When the novel module is off there is no
     * ID_NOVEL entry, so lookups return null.
     */
    private final Map<String, Integer> mTabPositionMap = new HashMap<>();
    /**
     * Page index to tab label view, used to switch the selected look when the page changes.
     */
    private final Map<Integer, BottomRightIndicatorItemView> mTabMap = new HashMap<>();

    private ViewGroup mLayout;
    private FrameLayout mTitleBar;
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();

    /**
     * Handles home-level tab requests. The first argument must be "CHASE" and the second names the
     * sub tab. For example, ("CHASE", "CHASE_NOVEL") selects index 2 only if the novel page
     * exists. Unknown names or a missing page do nothing.
     */
    private final TubeHomeUpdateAdapter mTubeHomeUpdateAdapter = new TubeHomeUpdateAdapter() {
        @Override
        public void updateHomeSelectedTab(String... tabInfo) {
            if (tabInfo == null || tabInfo.length <= 0) {
                return;
            }

            if (!tabInfo[0].equals("CHASE")) {
                return;
            }
            // Only the top-level tab was named, so there is no sub tab to pick.
            if (tabInfo.length <= 1) {
                return;
            }
            switch (tabInfo[1]) {
                case "CHASE_TUBE": {
                    final Integer pos = mTabPositionMap.get(ID_TUBE);
                    if (pos != null) {
                        selectTab(pos.intValue(), false);
                    }
                    break;
                }
                case "CHASE_NOVEL": {
                    final Integer pos = mTabPositionMap.get(ID_NOVEL);
                    if (pos != null) {
                        selectTab(pos.intValue(), false);
                    }
                    break;
                }
                case "CHASE_HISTORY": {
                    final Integer pos = mTabPositionMap.get(ID_HISTORY);
                    if (pos != null) {
                        selectTab(pos.intValue(), false);
                    }
                    break;
                }
            }
        }
    };

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Walks every tab view so that only the one keyed by the new position shows as
            // selected and the rest are cleared.
            for (Map.Entry<Integer, BottomRightIndicatorItemView> entry : mTabMap.entrySet()) {
                if (entry.getKey().intValue() == position) {
                    entry.getValue().select();
                } else {
                    entry.getValue().unSelect();
                }
            }
        }
    };
    /**
     * Hiding the title bar also turns off swiping between pages, and showing it turns swiping back
     * on. mTitleBar is assigned in onViewCreated before this listener is registered.
     */
    private FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean show) {
            mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mViewPager.setScrollable(show);
        }
    };
    /**
     * On a collect-page update, calls updatePosition(0) on the history page and switches the pager
     * to it. The size check skips an index that has no delegate, and the instanceof check skips a
     * page of another type.
     */
    private final TubeCollectPageStatusManager.TubeCollectPageUpdateListener mTubeCollectPageUpdateListener
            = () -> {
        final Integer pos = mTabPositionMap.get(ID_HISTORY);
        if (pos == null || pos.intValue() >= mFragmentList.size()) {
            return;
        }
        if (mFragmentList.get(pos).getKSFragment() instanceof ChaseHistoryTabFragment) {
            ((ChaseHistoryTabFragment) mFragmentList.get(pos).getKSFragment()).updatePosition(0);
            mViewPager.setCurrentItem(pos);
        }
    };

    private void addHistoryFragment() {
        BottomRightIndicatorItemView bottomRightIndicatorItemView
                = new BottomRightIndicatorItemView(getContext(), -15.0F, -9.0F);
        bottomRightIndicatorItemView.setText("观看历史 ");
        PagerSlidingTabStrip.Tab tab
                = new PagerSlidingTabStrip.Tab(ID_HISTORY, bottomRightIndicatorItemView);
        ChaseHistoryTabFragment tubeHistoryTabFragment = ChaseHistoryTabFragment.newInstance();
        FragmentDelegate fragmentDelegate = new FragmentDelegate(tubeHistoryTabFragment, tab);
        // The index is taken from the list size before the add, so it equals the slot the delegate
        // lands in. mTabMap uses size minus one after the add, which is the same index.
        mTabPositionMap.put(ID_HISTORY, mFragmentList.size());
        mFragmentList.add(fragmentDelegate);
        mTabMap.put(mFragmentList.size() - 1, bottomRightIndicatorItemView);
    }

    private void addNovelFragment() {
        // When config hides novels, no tab, page or map entry is created for them.
        if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            return;
        }
        BottomRightIndicatorItemView bottomRightIndicatorItemView
                = new BottomRightIndicatorItemView(getContext(), -15.0F, -9.0F);
        bottomRightIndicatorItemView.setText("小说 ");
        PagerSlidingTabStrip.Tab tab
                = new PagerSlidingTabStrip.Tab(ID_NOVEL, bottomRightIndicatorItemView);
        ChaseNovelTabFragment novelTabFragment = ChaseNovelTabFragment.newInstance();
        FragmentDelegate fragmentDelegate = new FragmentDelegate(novelTabFragment, tab);
        mTabPositionMap.put(ID_NOVEL, mFragmentList.size());
        mFragmentList.add(fragmentDelegate);
        mTabMap.put(mFragmentList.size() - 1, bottomRightIndicatorItemView);
    }

    private void addTubeFragment() {
        BottomRightIndicatorItemView bottomRightIndicatorItemView
                = new BottomRightIndicatorItemView(getContext(), -15.0F, -9.0F);
        bottomRightIndicatorItemView.setText("在追短剧 ");
        PagerSlidingTabStrip.Tab tab
                = new PagerSlidingTabStrip.Tab(ID_TUBE, bottomRightIndicatorItemView);
        ChaseTubeFragment tubeFragment = ChaseTubeFragment.newInstance();
        FragmentDelegate fragmentDelegate = new FragmentDelegate(tubeFragment, tab);
        mTabPositionMap.put(ID_TUBE, mFragmentList.size());
        mFragmentList.add(fragmentDelegate);
        mTabMap.put(mFragmentList.size() - 1, bottomRightIndicatorItemView);
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Call order fixes page indexes: tube 0, history 1, and novel 2 when shown. The maps and
        // the selection logic depend on these indexes.
        addTubeFragment();
        addHistoryFragment();
        addNovelFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters everything registered in onViewCreated, so a recreated view does not leave
        // old listeners attached to the singletons.
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
        TubeCollectPageStatusManager.getInstance()
                .unRegisterTubeHomeUpdateListener(mTubeCollectPageUpdateListener);
        TubeHomePageStatusManager.getInstance()
                .unRegisterTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public boolean onBackPressed() {
        // Gives the current child page the first chance to consume back; otherwise the host's
        // default handling runs.
        KSFragment ksFragment = (BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex);
        if (null != ksFragment && ((BaseKSFragment) ksFragment).onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // Visibility goes only to the page at mCurrentFragmentIndex, and only if it is a
        // BaseKSFragment.
        FragmentDelegate fragmentDelegate = mFragmentList.get(mCurrentFragmentIndex);
        if (null != fragmentDelegate) {
            KSFragment ksFragment = fragmentDelegate.getKSFragment();
            if (ksFragment instanceof BaseKSFragment) {
                ((BaseKSFragment) ksFragment).onVisible(visible);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps up to two pages on each side alive. With at most three tabs, every page stays
        // loaded from any position.
        mViewPager.setOffscreenPageLimit(2);
        mTitleBar = findViewById(R.id.ksad_title_bar);
        mLayout = findViewById(R.id.theater_collect_fragment_layout);
        mTabStrip.setVisibility(View.VISIBLE);
        // In immersive mode the layout would sit under the status bar, so it is padded down by the
        // status bar height.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
        TubeHomePageStatusManager.getInstance()
                .registerTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
        TubeCollectPageStatusManager.getInstance()
                .registerTubeHomeUpdateListener(mTubeCollectPageUpdateListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Adding the listener does not report the page already shown, so it is called by hand to
        // highlight tab 0 at start.
        mOnPageChangeListener.onPageSelected(0);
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
    public int getLayoutResId() {
        return R.layout.ksad_collect_home_layout;
    }

    /**
     * Factory that attaches an empty arguments bundle.
     */
    public static ChaseHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        ChaseHomeFragment ChaseHomeFragment = new ChaseHomeFragment();
        ChaseHomeFragment.setArguments(bundle);
        return ChaseHomeFragment;
    }
}
