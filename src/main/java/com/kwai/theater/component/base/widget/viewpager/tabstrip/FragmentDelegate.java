package com.kwai.theater.component.base.widget.viewpager.tabstrip;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

/**
 * One page of a tabbed pager: the fragment it shows and its tab in the PagerSlidingTabStrip.
 */
public class FragmentDelegate {
    private final BaseKSFragment mFragment;
    private final PagerSlidingTabStrip.Tab mTab;

    public FragmentDelegate(BaseKSFragment fragment, PagerSlidingTabStrip.Tab tab) {
        mFragment = fragment;
        mTab = tab;
    }

    public BaseKSFragment getKSFragment() {
        return mFragment;
    }

    public PagerSlidingTabStrip.Tab getTab() {
        return mTab;
    }
}
