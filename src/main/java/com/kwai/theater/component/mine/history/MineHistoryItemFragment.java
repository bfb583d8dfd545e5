/*
 * Profile-page card with two tabs, history and a MineTubeCollectFragment tab, shown in a pager
 * that cannot be swiped. A tappable "all" area opens the full page for whichever tab was last
 * tapped. onCreate reads the MineParam and builds the two tab delegates in a fixed order, so the
 * indices 0 and 1 that the tab listeners record match positions in mFragmentList. The tap-tracked
 * index is separate from the pager's mCurrentFragmentIndex. Back presses and visibility changes go
 * to the child at the pager's current index.
 */
package com.kwai.theater.component.mine.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.request.MineParam;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.collect.MineTubeCollectFragment;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineHistoryItemFragment extends TabHostFragment {
    public static final String KEY_MINE_PARAM = "KEY_MINE_PARAM";
    private ViewGroup mAllLayout;
    private MineParam mParam;
    /**
     * Index of the last tapped tab. It defaults to 0, the history tab, and decides where the "all"
     * area navigates.
     */
    private int mSelectedPosition = 0;
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();

    /**
     * Must run before addNovelRecoFragment, so this tab sits at index 0, matching the 0 its click
     * listener records.
     */
    private void addHistoryFragment() {
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab("id_look_history", "\u89c2\u770b\u5386\u53f2");
        tab.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineHistoryItemFragment.this.mSelectedPosition = 0;
            }
        }, false);
        MineHistoryDetailFragment newInstance = MineHistoryDetailFragment.newInstance(this.mParam);
        FragmentDelegate fragmentDelegate = new FragmentDelegate(newInstance, tab);
        this.mFragmentList.add(fragmentDelegate);
    }

    /**
     * Added second, at index 1, wrapping a MineTubeCollectFragment that gets the same MineParam.
     */
    private void addNovelRecoFragment() {
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab("id_collection", "\u6211\u7684\u8ffd\u5267");
        tab.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineHistoryItemFragment.this.mSelectedPosition = 1;
            }
        }, false);
        MineTubeCollectFragment newInstance = MineTubeCollectFragment.newInstance(this.mParam);
        FragmentDelegate fragmentDelegate = new FragmentDelegate(newInstance, tab);
        this.mFragmentList.add(fragmentDelegate);
    }

    /**
     * mParam stays null when arguments are missing or hold another type, and the child fragments
     * are then built with null.
     */
    private void handleArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        Serializable serializable = arguments.getSerializable(KEY_MINE_PARAM);
        if (!(serializable instanceof MineParam)) {
            return;
        }
        this.mParam = (MineParam) serializable;
    }

    public static MineHistoryItemFragment newInstance(MineParam mineParam) {
        Bundle bundle = new Bundle();
        MineHistoryItemFragment mineHistoryItemFragment = new MineHistoryItemFragment();
        bundle.putSerializable(KEY_MINE_PARAM, mineParam);
        mineHistoryItemFragment.setArguments(bundle);
        return mineHistoryItemFragment;
    }

    /**
     * Logs a click on the profile page with click area ALL and the given tab name, e.g. HISTORY or
     * COLLECT.
     */
    private void logTabClick(String tabName) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_HISTORY_BROWSE_CLICK").setElementParams(ConanLogExpParam.obtain().setClickArea("ALL").setTabName(tabName).build()));
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_history_item;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return this.mFragmentList;
    }

    @Override
    public int getTabStripId() {
        return R.id.mine_history_tab_strip;
    }

    @Override
    public int getViewPagerId() {
        return R.id.mine_history_viewpager;
    }

    @Override
    public boolean onBackPressed() {
        // The child at the current pager index gets the back press first. The cast assumes each
        // pager item is a BaseKSFragment.
        BaseKSFragment baseKSFragment = (BaseKSFragment) this.mPagerAdapter.getItem(this.mCurrentFragmentIndex);
        if (baseKSFragment != null && baseKSFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        handleArguments();
        // Runs after handleArguments, because both add methods pass mParam to their child
        // fragments.
        addHistoryFragment();
        addNovelRecoFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // With swiping off, pages change only through the tab strip. An offscreen limit of 2 keeps
        // the other page retained.
        this.mViewPager.setScrollable(false);
        this.mViewPager.setOffscreenPageLimit(2);
        this.mTabStrip.setTabTypefaceStyle(1, 1);
        // Starts on the first tab, matching the default mSelectedPosition of 0.
        selectTab(0, false);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.history_collection_all);
        this.mAllLayout = viewGroup;
        viewGroup.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view2) {
                RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
                // Navigating needs a non-empty stored EGid or a logged-in user. Otherwise the user
                // goes to login, but only if RecFeedComponent is available.
                if (!TextUtils.isEmpty(KvUtils.getEGid()) || LoginManager.getInstance().isLogin()) {
                    // With tab 0 selected, the MineHistoryActivity launch and the HISTORY log both
                    // run only when RecFeedComponent is non-null.
                    if (MineHistoryItemFragment.this.mSelectedPosition == 0) {
                        if (recFeedComponent != null) {
                            MineHistoryActivity.launch(MineHistoryItemFragment.this.getContext());
                            MineHistoryItemFragment.this.logTabClick("HISTORY");
                            return;
                        }
                        return;
                    }
                    // Any other selection opens the collection page through the component, and
                    // COLLECT is logged even when the component is null.
                    if (recFeedComponent != null) {
                        recFeedComponent.gotoMineCollectionActivity(MineHistoryItemFragment.this.getContext());
                    }
                    MineHistoryItemFragment.this.logTabClick("COLLECT");
                } else if (recFeedComponent != null) {
                    recFeedComponent.gotoLogin(MineHistoryItemFragment.this.getActivity());
                }
            }
        });
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        // Uses the pager's current index, not the tap-tracked mSelectedPosition.
        FragmentDelegate fragmentDelegate = this.mFragmentList.get(this.mCurrentFragmentIndex);
        if (fragmentDelegate != null) {
            KSFragment kSFragment = fragmentDelegate.getKSFragment();
            // Children that are not BaseKSFragment are not told about visibility changes.
            if (!(kSFragment instanceof BaseKSFragment)) {
                return;
            }
            ((BaseKSFragment) kSFragment).onVisible(isVisible);
        }
    }
}
