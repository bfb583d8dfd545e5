/*
 * Shared state handed to the home tab presenters: the host fragment, its pager and tab strip, the
 * tab item views, and lookup maps between tab names and pager positions.
 */
package com.kwai.theater.component.home.tab.mvp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.home.ui.AbsHomeTabItemView;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.widget.progress.MilanoProgressView;

import java.util.List;
import java.util.Map;

public class HomeTabCallerContext extends CallerContext {
    public TabHostFragment mFragment;
    public KSFragment mRecSlideFragment;
    /**
     * May be null; HomePendantContractPresenter checks it before registering or removing a page
     * listener.
     */
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public boolean isFromWelfareNovel;

    public List<FragmentDelegate> mFragmentList;

    public Map<String, AbsHomeTabItemView> mHomeTabItemViewMap;
    /**
     * Tab name to pager position; mPositionTabMap is keyed the other way round.
     */
    public Map<String, Integer> mTabPositionMap;
    public Map<Integer, String> mPositionTabMap;
    public int mInitTabPosition;
    public int mRecSlidePosition;
    public View mRecHotTabItemView;
    public View mMineTabItemView;

    public ViewPager mViewPager;
    public PagerSlidingTabStrip mTabStrip;
    public String mWelfareTabTagText;
    public MilanoProgressView mMilanoProgressView;


    /**
     * Clears nothing, so every field keeps its reference after release.
     */
    @Override
    public void release() {

    }
}
