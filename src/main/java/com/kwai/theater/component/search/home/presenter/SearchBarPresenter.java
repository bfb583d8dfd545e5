/*
 * Connects the search home screen's search bar to the result page. On bind it looks up the bar
 * view and registers with the default EventBus. Each OpenSearchResultEvent with non-empty keywords
 * starts a search through the context's search delegate, and the shared resultListener goes along
 * with that search. Back, cancel and new-search actions from the result page then route back
 * through the controller. onDestroyView unregisters, so bind and destroy must come in pairs.
 */
package com.kwai.theater.component.search.home.presenter;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import com.kwai.theater.component.base.event.OpenSearchResultEvent;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageListener;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageUtils;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.component.model.conan.ConanReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchBarPresenter extends SearchHomePresenter implements HotPageListener {
    public SearchBarView searchBar;

    /**
     * Back and cancel both close the result page and report the page show again for this fragment.
     * Cancel also empties the bar and restores its hint. Returning true marks the back press as
     * consumed.
     */
    public final SearchResultListener resultListener = new SearchResultListener() {
        @Override
        public boolean onBackPressed() {
            controller.closeResultPage();
            ConanReporter.reportPageShow(context.fragment);
            return true;
        }

        @Override
        public void onSearch(String str) {
            controller.hideResultPage();
            controller.openHomePageWithResult(str, context.pageParam.mSearchPageSource, context.listener);
        }

        @Override
        public void onCancel() {
            controller.closeResultPage();
            ConanReporter.reportPageShow(context.fragment);
            searchBar.clearInput();
            searchBar.resetHint();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        searchBar = (SearchBarView) findViewById(SearchIds.SEARCH_BAR_VIEW);
        // The isRegistered check stops a repeated onBind from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it drives UI through the search delegate. Null or empty
     * keywords are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenSearchResultEvent openSearchResultEvent) {
        if (!TextUtils.isEmpty(openSearchResultEvent.getKeyWords())) {
            context.searchDelegate.startSearch(SearchSource.HISTORY, openSearchResultEvent.getKeyWords(), "THEATER_TUBE", resultListener);
        }
    }

    @Override
    public void onRetry() {
        HotPageUtils.bindListener(this);
    }
}
