/*
 * Holds state shared among the rec hot tab presenters: lookups between tab names and page
 * positions, the view pager, the tab strip and a page visibility helper. release does nothing, so
 * the references stay set until the object itself goes away.
 */
package com.kwai.theater.component.recslide.tab.mvp;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;

import java.util.Map;

public class RecHotCallerContext extends CallerContext {
    /**
     * Every field may be null, so readers must check each one first; GameTabRedPointPresenter
     * reads tabNameMap as tab name to child position.
     */
    @Nullable
    public Map<String, Integer> tabNameMap;
    @Nullable
    public Map<Integer, String> pageNameMap;
    @Nullable
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    @Nullable
    public ScrollViewPager mViewPager;
    @Nullable
    public PagerSlidingTabStrip tabStrip;

    @Override
    public void release() {
    }
}
