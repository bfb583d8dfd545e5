/*
 * Groups the objects the search home presenters share: host fragment, page stack, callback, launch
 * monitor, page parameters and visibility controller. All are public fields, none of them assigned
 * in this class, so whoever creates the context must fill them.
 */
package com.kwai.theater.component.search.home.mvp;

import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.search.home.SearchHomeCallback;
import com.kwai.theater.component.search.home.SearchHomeFragment;
import com.kwai.theater.component.search.home.SearchHomePageParam;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.framework.base.compact.monitor.launch.PageLaunchMonitor;
import com.kwai.theater.framework.core.mvp.BasePresenter;

public class SearchHomeMvpContext extends BasePresenter {
    public SearchHomeFragment mHomeHost;
    public SearchHomePageStack mHomeParam;
    public SearchHomeCallback mHomeContainer;
    public PageLaunchMonitor mLaunchMonitor;
    public SearchHomePageParam mPageParam;
    public VisibilityController mVisibleState;

    /**
     * The override is empty, so releasing the context keeps every field reference as it was.
     */
    @Override
    public void release() {
    }
}
