/*
 * Abstract fragment that shows child fragments as tabs in a ViewPager with a tab strip; subclasses
 * supply the tab delegates and the two view ids. In onViewCreated, initViewPager builds a
 * FragmentAdapter from the delegates, picks the starting tab and connects the strip to the pager.
 * The starting tab comes from a LAST_SELECTED_ITEM_POS argument if present, otherwise from the
 * init tab id resolution chain. Page events go through mOnPageChangeListener, which keeps
 * mCurrentFragmentIndex in step and forwards every event to an optional external listener. The
 * current tab is saved in onSaveInstanceState and reapplied in onViewStateRestored.
 */
package com.kwai.theater.component.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentAdapter;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;

import java.util.List;

public abstract class TabHostFragment extends BaseKSFragment {
    public static final String TAG = "TabHostFragment";

    // 记录上次切换到的TAB位置
    public static final String LAST_SELECTED_ITEM_POS = "last_selected_item_pos";

    public PagerSlidingTabStrip mTabStrip;
    public ScrollViewPager mViewPager;
    public FragmentAdapter mPagerAdapter;
    /**
     * Index last recorded by selectPosition; it only changes when a different position is
     * selected.
     */
    public int mCurrentFragmentIndex;
    /**
     * Optional listener that receives every page event after the internal handling.
     */
    private ViewPager.OnPageChangeListener mDelegateOnPageChangeListener;

    /**
     * When false, initViewPager returns at once and leaves mTabStrip, mViewPager and mPagerAdapter
     * null, so setFragments, selectTab and getTabPosition must not be called.
     */
    public boolean mShouldInit = true;

    /**
     * When non-empty, getInitTabId returns this value ahead of getInitTabPosition and the default
     * id.
     */
    public String mInitTabId = null;

    public TabHostFragment() {
    }

    public abstract List<FragmentDelegate> getTabFragmentDelegates();

    public abstract int getTabStripId();

    public abstract int getViewPagerId();

    public @Override boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {
    }

    public boolean needPassSavedInstanceStateToChildFragment() {
        return true;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mDelegateOnPageChangeListener = onPageChangeListener;
    }

    /**
     * Needs initViewPager to have run, because it dereferences the adapter and strip without
     * checks; unlike updateTabs, it also passes on null or empty lists.
     */
    public void setFragments(List<FragmentDelegate> fragmentDelegates) {
        mPagerAdapter.setFragments(fragmentDelegates);
        mTabStrip.notifyDataSetChanged();
    }

    public void initViewPager() {
        if (!shouldInitNow()) {
            return;
        }
        mTabStrip = (PagerSlidingTabStrip) findViewById(getTabStripId());
        mViewPager = (ScrollViewPager) findViewById(getViewPagerId());
        mViewPager.setScrollable(enableScrollable());
        List<FragmentDelegate> fragmentDelegates = getTabFragmentDelegates();
        // The adapter is created before getInitTabIndex runs, because getInitTabIndex returns 0
        // while mPagerAdapter is null.
        mPagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentDelegates);
        mViewPager.setAdapter(mPagerAdapter);
        if (fragmentDelegates != null && !fragmentDelegates.isEmpty()) {
            // For example, if the init id maps to position 2, the pager starts at 2; an id the
            // adapter can't find gives a negative position, so the index falls back to 0.
            mCurrentFragmentIndex = getInitTabIndex();
            // 参数中带有上次选中的位置时优先恢复该位置
            if (getArguments() != null && getArguments().containsKey(LAST_SELECTED_ITEM_POS)) {
                mCurrentFragmentIndex = getArguments().getInt(LAST_SELECTED_ITEM_POS);
            }
            // False jumps straight to the page without a scroll animation.
            mViewPager.setCurrentItem(mCurrentFragmentIndex, false);
        }
        mTabStrip.setViewPager(mViewPager);

        // The internal listener is registered on the tab strip, not directly on mViewPager.
        mTabStrip.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // -1 marks a missing key. Any other saved position is applied, once the pager exists, with
        // a smooth scroll before the superclass restores state.
        if (savedInstanceState != null) {
            int lastPosition = savedInstanceState.getInt(LAST_SELECTED_ITEM_POS, -1);
            if (lastPosition != -1 && mViewPager != null) {
                selectTab(lastPosition);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * A negative value skips the position lookup and goes straight to getDefaultInitTabId.
     */
    public int getInitTabPosition() {
        return 0;
    }

    public String getDefaultInitTabId() {
        return "";
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
    }

    /**
     * 切换到制定 tab
     */
    public void selectTab(int position) {
        selectTab(position, true);
    }

    /**
     * Needs mViewPager to be non-null, so it works only after initViewPager has run.
     */
    public void selectTab(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    public boolean enableScrollable() {
        return true;
    }

    /**
     * When true, a tab selected by a swipe is recorded only once scrolling reaches idle, not in
     * onPageSelected.
     */
    public boolean isLazySelected() {
        return false;
    }

    public int getCurrentItem() {
        // Before the pager exists, this falls back to the resolved initial index, which is 0 while
        // there is no adapter.
        return mViewPager != null ? mViewPager.getCurrentItem() : getInitTabIndex();
    }

    public ViewPager.OnPageChangeListener
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // mIsScrolled is set by any onPageScrolled call or a SETTLING state. mHasCallSelected is
        // set by onPageSelected. In lazy mode both are cleared once the deferred selection runs.
        private boolean mIsScrolled;
        private boolean mHasCallSelected;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (mDelegateOnPageChangeListener != null) {
                mDelegateOnPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
            mIsScrolled = true;
        }

        @Override
        public void onPageSelected(int position) {
            mHasCallSelected = true;
            // The position is recorded at once unless lazy mode is on and a scroll has already
            // been seen. For example, setCurrentItem with no earlier scroll callback records it
            // immediately.
            if (!mIsScrolled || !isLazySelected()) {
                selectPosition(position);
            }
            if (mDelegateOnPageChangeListener != null) {
                mDelegateOnPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (isLazySelected()) {
                // Swipe trace in lazy mode: onPageScrolled sets mIsScrolled, then onPageSelected
                // sets mHasCallSelected but skips the selection. At IDLE the current item is
                // recorded and both flags are reset.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && mHasCallSelected && mIsScrolled) {
                    selectPosition(getCurrentItem());
                    mIsScrolled = false;
                    mHasCallSelected = false;
                }
                else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    mIsScrolled = true;
                }
            }

            if (mDelegateOnPageChangeListener != null) {
                mDelegateOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Does nothing when there is no adapter or the position has not changed. Otherwise it calls
     * getItem for the old and the new index, ignores the results, and then records the new index.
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

    /**
     * Turns the init tab id into a position. It returns 0 when the id is null, the adapter is
     * missing or the lookup is negative.
     */
    private int getInitTabIndex() {
        String tabId = getInitTabId();
        if (tabId != null && mPagerAdapter != null) {
            int position = getTabPosition(tabId);
            if (position >= 0) {
                return position;
            }
        }
        return 0;
    }

    /**
     * Resolution order: mInitTabId, then the id at getInitTabPosition, then getDefaultInitTabId.
     */
    public String getInitTabId() {
        // 内部设置的 priority 更高，优先级进行获取
        if (!TextUtils.isEmpty(mInitTabId)) {
            return mInitTabId;
        }
        int initTabPosition = getInitTabPosition();
        if (initTabPosition >= 0) {
            String tabId = getTabId(initTabPosition);
            if (!TextUtils.isEmpty(tabId)) {
                return tabId;
            }
        }
        return getDefaultInitTabId();
    }

    /**
     * Without an adapter, this logs an error and returns an empty string, so getInitTabId moves on
     * to the default id.
     */
    private String getTabId(int position) {
        if (mPagerAdapter == null) {
            Logger.e(TAG, "getTabId, mPagerAdapter is null:" + this);
            return "";
        }
        return mPagerAdapter.getTabIdByPosition(position);
    }

    public int getTabPosition(String tabId) {
        // No null check here; getInitTabIndex checks the adapter first, and other callers must
        // make sure it exists.
        return mPagerAdapter.getTabPositionById(tabId);
    }

    public boolean shouldInitNow() {
        return mShouldInit;
    }

    public void setShouldInitViewPager(boolean value) {
        mShouldInit = value;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current item, or the initial index before the pager exists, so
        // onViewStateRestored can reapply it.
        outState.putInt(LAST_SELECTED_ITEM_POS, getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches the delegates again and ignores a null or empty result, keeping the existing tabs.
     * The null checks let it run before initViewPager.
     */
    public void updateTabs() {
        List<FragmentDelegate> fragmentDelegates = getTabFragmentDelegates();
        if (fragmentDelegates == null || fragmentDelegates.isEmpty()) {
            return;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.setFragments(fragmentDelegates);
        }
        if (mTabStrip != null) {
            mTabStrip.notifyDataSetChanged();
        }
    }
}
