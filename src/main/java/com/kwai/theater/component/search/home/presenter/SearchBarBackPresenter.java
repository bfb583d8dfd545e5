/*
 * Lets the search home page handle the system back key. The handler is added to the home fragment
 * in onBind and removed in onUnbind. When the page was opened from a search result, back hides the
 * keyboard, notifies the page stack's callback and consumes the event. Otherwise the page stack
 * decides whether the back press was handled.
 */
package com.kwai.theater.component.search.home.presenter;

import com.kwai.theater.component.search.ViewIds;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;

/**
 * 搜索首页搜索栏
 */
public class SearchBarBackPresenter extends SearchHomePresenter {
    /**
     * 顶部搜索栏
     */
    public SearchBarView searchBar;

    /**
     * 返回事件
     */
    public final BackPressHandler backPressableListener = new BackPressHandler() {
        @Override
        public boolean onBackPressed() {
            if (pageStack.isOpenFromSearchResult()) {
                searchBar.hideKeyboard();
                pageStack.notifyCallbackBack();
                return true;
            }
            // A false result here leaves the back press unhandled by this page.
            return pageStack.onBackPressed();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        homeContext.fragment.addBackPressable(backPressableListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The back handler reads this field, so it has to be found before back can hide the
        // keyboard.
        searchBar = (SearchBarView) findViewById(ViewIds.searchBar);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        homeContext.fragment.removeBackPressable(backPressableListener);
    }
}
