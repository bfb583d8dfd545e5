/*
 * Shows the home search history list and turns its clicks into searches, deletions and click or
 * show reports. On bind it observes the "HOME" history LiveData under the host fragment's view
 * lifecycle, loads up to 20 entries at once and draws them. It then sets itself as the list's
 * callback and registers a visibility listener on the page stack, which onUnbind removes again.
 * onCreate has to run before onBind, because bind uses the history and search bar views that
 * onCreate looks up. A tapped keyword opens the result page with mResultCallback, whose handlers
 * close or hide that page and bring the home page back.
 */
package com.kwai.theater.component.search.home.presenter;

import android.view.View;

import androidx.lifecycle.Observer;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHis.SearchHisView;
import com.kwai.theater.component.search.base.searchHis.model.SearchHisPageModel;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.framework.core.search.SearchHistoryManager;

import java.util.List;

public class SearchHomeHistoryPresenter extends SearchHomeBasePresenter
        implements SearchHisPageModel {

    public SearchHisView mHisView;
    /**
     * Current history entries: the observer cuts them to 20, and bind requests them with a limit
     * of 20; refreshHistoryView and onComplete read them.
     */
    public List<? extends ISearchHisData> mHisData;
    public SearchBarView mSearchBar;

    /**
     * Redraws the list each time the page stack reports the home page shown, so entries that the
     * observer stored but did not draw appear then.
     */
    public SearchHomePageStack.VisibilityListener mVisibilityListener =
            new SearchHomePageStack.VisibilityListener() {
                @Override
                public void onShow() {
                    refreshHistoryView();
                }

                @Override
                public void onDismiss() {
                }
            };

    public final SearchResultListener mResultCallback =
            new SearchResultListener() {
                @Override
                public boolean onClose() {
                    mHomeParam.closeResultPage();
                    ConanReporter.reportPageShow(mView.mHomeHost);
                    return true;
                }

                @Override
                public void onEditQuery(String query) {
                    mHomeParam.hideResultPage();
                    mHomeParam.showSearchHome(
                            query, mView.mPageParam.mSearchPageSource, mView.mHomeContainer);
                }

                @Override
                public void onClearQuery() {
                    mHomeParam.closeResultPage();
                    ConanReporter.reportPageShow(mView.mHomeHost);
                    mSearchBar.clearInput();
                    mSearchBar.showSoftInput();
                }
            };

    /**
     * Hides the list when there are no entries; otherwise it shows the list and hands it mHisData.
     */
    public final void refreshHistoryView() {
        if (CollectionUtils.isEmpty(this.mHisData)) {
            this.mHisView.setVisibility(View.GONE);
            return;
        }
        this.mHisView.setVisibility(View.VISIBLE);
        this.mHisView.setData((List) this.mHisData);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Registers the observer before the first synchronous read; because it is tied to the view
        // lifecycle owner, it stops with the fragment's view.
        SearchHistoryManager.getInstance()
                .getHistoryLiveData("HOME")
                .observe(
                        mView.mHomeHost.getFragment().getViewLifecycleOwner(),
                        new Observer<SearchHistoryManager.HistoryChange>() {
                            @Override
                            public void onChanged(SearchHistoryManager.HistoryChange hisData) {
                                // Stores the new list first, so later redraws from onShow or
                                // onComplete use it even when this change is not drawn now.
                                SearchHomeHistoryPresenter.this.mHisData = hisData.list;
                                if (CollectionUtils.isEmpty(
                                        SearchHomeHistoryPresenter.this.mHisData)) {
                                    SearchHomeHistoryPresenter.this.mHisView.setVisibility(
                                            View.GONE);
                                    return;
                                }
                                // For example, 35 entries become a subList view of the first 20,
                                // backed by the original list.
                                if (SearchHomeHistoryPresenter.this.mHisData.size() > 20) {
                                    SearchHomeHistoryPresenter.this.mHisData =
                                            SearchHomeHistoryPresenter.this.mHisData.subList(0, 20);
                                }
                                // Type 1 always redraws, and type 2 redraws only while the host is
                                // not visible. Any other type only stores the data; a type 2
                                // change made while home is visible is drawn at the next onShow.
                                if (hisData.type == 1
                                        || (hisData.type == 2
                                        && !SearchHomeHistoryPresenter.this
                                        .mView
                                        .mHomeHost
                                        .isVisible())) {
                                    SearchHomeHistoryPresenter.this.refreshHistoryView();
                                }
                            }
                        });
        // Reads the initial entries from the second element of the result, limited to 20.
        this.mHisData = (List) SearchHistoryManager.getInstance().getHistory("HOME", 20).second;
        refreshHistoryView();
        this.mHisView.setCallback(this);
        // Pairs with removeListener in onUnbind, so a rebind does not leave a second listener.
        this.mView.mHomeParam.addListener(this.mVisibilityListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mHisView = (SearchHisView) findViewById(SearchIds.search_history_view);
        this.mSearchBar = (SearchBarView) findViewById(SearchIds.search_bar);
        this.mHisView.reuseView(11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mView.mHomeParam.removeListener(this.mVisibilityListener);
    }

    @Override
    public void onCollapseClick() {}

    @Override
    public void onExpandClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_SEARCH_HOME")
                        .setElementName("TUBE_HISTORY_SEARCH_ALL")
                        .setElementParams(ConanParams.create().setButtonType("ALL").toJsonString()));
    }

    @Override
    public void onDeleteAllClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_SEARCH_HOME")
                        .setElementName("TUBE_HISTORY_SEARCH_ALL")
                        .setElementParams(ConanParams.create().setButtonType("DELETE_ALL").toJsonString()));
    }

    @Override
    public void onDeleteAllConfirm() {
        // The emptied list reaches the view through the LiveData observer set in onBind.
        SearchHistoryManager.getInstance().clearHistory("HOME");
    }

    @Override
    public void onItemClick(ISearchHisData item) {
        // Outside editing status, a tap reports the keyword, records it in HOME history again,
        // opens results and hides the keyboard; in editing status it removes the keyword instead.
        if (!item.getIsEditorStatus()) {
            ConanReporter.reportClick(
                    ClickMetaData.obtain()
                            .setPageName("TUBE_SEARCH_HOME")
                            .setElementName("TUBE_KEYWORD")
                            .setElementParams(
                                    ConanParams.create()
                                            .setKeyword(item.getKeyword())
                                            .setKeywordSource("HISTORY")
                                            .setIndex(item.getPosition())
                                            .toJsonString()));
            SearchHistoryManager.getInstance().addHistory("HOME", item.getKeyword());
            this.mHomeParam.showSearchResult(
                    SearchSource.HISTORY,
                    item.getKeyword(),
                    this.mView.mPageParam.mSearchPageSource,
                    this.mResultCallback);
            // Both branches return; the keyboard is hidden only when the search bar was found.
            if (this.mSearchBar != null) {
                this.mSearchBar.hideSoftInput();
                return;
            }
            return;
        }
        SearchHistoryManager.getInstance().removeHistory("HOME", item.getKeyword());
    }

    @Override
    public void onItemShow(ISearchHisData item) {
        // Reports a show only when no result page is active; otherwise it resets the item's shown
        // flag with setShowed(false) instead of reporting.
        if (!this.mView.mHomeParam.mHasActiveResultPage) {
            ConanReporter.reportShow(
                    ShowMetaData.obtain()
                            .setPageName("TUBE_SEARCH_HOME")
                            .setElementName("TUBE_KEYWORD")
                            .setElementParams(
                                    ConanParams.create()
                                            .setKeyword(item.getKeyword())
                                            .setKeywordSource("HISTORY")
                                            .setIndex(item.getPosition())
                                            .toJsonString()));
        } else {
            item.setShowed(false);
        }
    }

    @Override
    public void onComplete() {
        // Hides the list if it finished with no entries.
        if (CollectionUtils.isEmpty(this.mHisData)) {
            this.mHisView.setVisibility(View.GONE);
        }
    }
}
