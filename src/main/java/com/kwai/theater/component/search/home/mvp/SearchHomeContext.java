/*
 * Carries the state shared by home presenters. SearchHomeFragment2.createPresenterContext fills it
 * with the fragment, its page parameter, page stack, callback, launch monitor, visibility watcher
 * and result listener. SearchHomePresenter reads it when bound.
 */
package com.kwai.theater.component.search.home.mvp;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.search.home.SearchHomeBaseFragment;
import com.kwai.theater.component.search.home.SearchHomeCallback;
import com.kwai.theater.component.search.home.SearchHomePageParam;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.framework.base.compact.monitor.launch.PageLaunchMonitor;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class SearchHomeContext extends BaseModel {
    public SearchHomeBaseFragment fragment;
    public SearchHomePageParam pageParam;
    public SearchHomePageStack controller;
    /**
     * May be null, as the fragment's callback field is nullable.
     */
    public SearchHomeCallback listener;
    public PageLaunchMonitor launchMonitor;
    public VisibleHelper visibilityWatcher;
    public SearchResultListener resultListener;

    /**
     * Releases nothing; the watcher it refers to is stopped by the fragment in onDestroyView.
     */
    @Override
    public void onDestroy() {
    }
}
