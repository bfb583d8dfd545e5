/*
 * Opens search result pages from outside the search bar. While bound, it listens on the default
 * EventBus for OpenSearchResultEvent and opens a result page for any non-empty keyword. Result
 * pages it opens report back through its own listener. That listener closes them, logs the home
 * page show again, and can stack a new home page wired to the caller context's home-page listener.
 * As a hot-page view listener, a refresh click binds this presenter to HotPageListenerHelper
 * again.
 */
package com.kwai.theater.component.search.home.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.base.event.OpenSearchResultEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHotPage.model.IHotPageViewListener;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageListenerHelper;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.component.search.result.SearchResultPageListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchKRNSearchResultPresenter extends SearchHomeBasePresenter implements IHotPageViewListener {
    private SearchBarView mSearchBarView;

    public SearchKRNSearchResultPresenter() {
        super();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The bar is looked up before registering, so events handled afterwards can reach it
        // through the result-page listener.
        mSearchBarView = findViewById(R.id.searchbar_container_view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregistering on unbind stops events from opening pages while the presenter is unbound.
        EventBus.getDefault().unregister(this);
    }

    private SearchResultPageListener mSearchResultPageListener = new SearchResultPageListener() {
        @Override
        public boolean handleOnBackPressed() {
            mPageStack.closeSearchResultPage();
            ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
            return true;
        }

        @Override
        public void handleOnCancel() {
            mPageStack.closeSearchResultPage();
            ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
            // Cancel refocuses the bar and raises the keyboard after closing the result page.
            mSearchBarView.requestFoucus();
            mSearchBarView.showSoftInput();
        }

        @Override
        public void openNewSearchHomePage(String lastQuery) {
            //隐藏掉上一个状态的搜索结果页
            mPageStack.hideCurrentSearchResultPage();
            // The stacked home page reports to mCallerContext.mSearchHomePageListener, not to a
            // listener held by this presenter.
            mPageStack.openNewSearchHomePage(lastQuery, mCallerContext.mPageConfig.mSearchPageSource, mCallerContext.mSearchHomePageListener);
        }
    };

    /**
     * Runs on the main thread, and empty keywords are ignored. The page always opens with source
     * HISTORY and page source "THEATER_TUBE", whatever the page config says.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OpenSearchResultEvent event) {
        if (!TextUtils.isEmpty(event.getKeyWords())) {
            mCallerContext.mPageStack.openNewSearchResultPage(SearchSource.HISTORY, event.getKeyWords()
                    , "THEATER_TUBE", mSearchResultPageListener);
        }
    }

    @Override
    public void onRefreshClick() {
        HotPageListenerHelper.bindListener(this);
    }
}
