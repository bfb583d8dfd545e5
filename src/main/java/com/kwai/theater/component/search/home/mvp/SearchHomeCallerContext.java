/*
 * Shared state passed to every search-home presenter: the page config, the page stack, the owning
 * fragment, listeners for the home and result pages, a launch monitor and a page-visibility
 * helper. Something outside these presenters fills the public fields before binding.
 * SearchHomeBasePresenter reads the config and stack from them, and SearchHomeBackPresenter uses
 * the fragment.
 */
package com.kwai.theater.component.search.home.mvp;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.search.home.SearchHomeBaseFragment;
import com.kwai.theater.component.search.home.SearchHomePageListener;
import com.kwai.theater.component.search.home.SearchHomePageParam;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.framework.base.compact.monitor.launch.IPageLaunchMonitor;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class SearchHomeCallerContext extends CallerContext {

    public SearchHomePageParam mPageConfig;
    public SearchHomePageStack mPageStack;

    public SearchHomeBaseFragment fragment;

    public SearchHomePageListener mSearchHomePageListener;

    public IPageLaunchMonitor mPageLaunchMonitor;

    public SearchResultPageListener mSearchResultPageListener;

    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    /**
     * Does nothing, so every reference stays set after release.
     */
    @Override
    public void release() {
    }
}
