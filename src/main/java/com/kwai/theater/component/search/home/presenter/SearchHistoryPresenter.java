/*
 * Keeps the home page's search history view in step with SearchHistoryManager's HOME history.
 * onBind loads a snapshot of up to 20 entries, draws it, and observes the HOME history LiveData.
 * Each change replaces the list and caps it at 20. The view redraws on every type 1 change, and on
 * type 2 changes only while the fragment is not visible. A page visibility listener redraws on
 * show, which draws any deferred changes. Clicking an entry searches it again, or deletes it while
 * in edit mode. Clear all empties the stored HOME history.
 */
package com.kwai.theater.component.search.home.presenter;

import android.view.View;

import androidx.lifecycle.Observer;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.ViewIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHis.SearchHisView;
import com.kwai.theater.component.search.base.searchHis.model.SearchHisPageModel;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwad.sdk.crash.utils.CollectionUtils;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryPresenter extends SearchHomePresenter implements SearchHisPageModel {
    /**
     * 搜索历史
     */
    public SearchHisView historyView;

    /**
     * The list currently drawn. It is replaced by the initial snapshot and by each LiveData
     * change, with at most 20 items.
     */
    public List<? extends ISearchHisData> historyList;
    /**
     * 顶部搜索栏
     */
    public SearchBarView searchBar;

    /**
     * 历史显隐状态
     */
    public SearchHomePageStack.VisibilityListener visibilityListener = new SearchHomePageStack.VisibilityListener() {
        @Override
        public void onShow() {
             // Redrawing on show draws any type 2 changes that arrived while the page was visible,
             // since those only updated historyList.
             updateHistoryVisibility();
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * 搜索结果页
     */
    public final SearchResultListener resultListener = new SearchResultListener() {
        @Override
        public void onSearch(String keyword) {
            pageStack.hideResultPage();
            pageStack.openHomePageWithResult(keyword, homeContext.pageParam.mSearchPageSource, homeContext.listener);
        }

        @Override
        public void onSearchBarClick() {
            pageStack.closeResultPage();
            ConanReporter.reportPageShow(homeContext.fragment);
            searchBar.requestEditFocus();
            searchBar.showKeyboard();
        }

        @Override
        public boolean onBack() {
            pageStack.closeResultPage();
            ConanReporter.reportPageShow(homeContext.fragment);
            return true;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The observer is tied to the fragment's view lifecycle owner, so LiveData stops
        // delivering to it when that view is destroyed.
        SearchHistoryManager.getInstance().getHistoryLiveData("HOME").observe(homeContext.fragment.getFragment().getViewLifecycleOwner(),
                new Observer<SearchHistoryManager.SearchHistoryChange>() {
                    @Override
                    public void onChanged(SearchHistoryManager.SearchHistoryChange searchHistoryChange) {
                        historyList = searchHistoryChange.list;
                        // An empty or null list hides the view at once, whatever the change type.
                        if (CollectionUtils.isEmpty(historyList)) {
                            historyView.setVisibility(View.GONE);
                            return;
                        } else if (historyList.size() > 20) {
                            // Keeps only the first 20 entries. For example, 25 entries become
                            // indices 0 to 19.
                            historyList = historyList.subList(0, 20);
                        }
                        // 类型 2 的变更只在页面不可见时刷新
                        int changeType = searchHistoryChange.type;
                        // Changes of any other type update historyList without redrawing until
                        // updateHistoryVisibility next runs.
                        if (changeType == 1 || changeType == 2 && !homeContext.fragment.isVisible()) {
                            updateHistoryVisibility();
                        }
                    }
                }
        );
        // The initial snapshot is the second element of the pair from getHistory, which is asked
        // for at most 20 HOME entries.
        this.historyList = (List) SearchHistoryManager.getInstance().getHistory("HOME", 20).second;

        // Draws the snapshot right away. The view callback and the page visibility listener are
        // attached only after that.
        updateHistoryVisibility();
        historyView.setCallback(this);
        homeContext.pageVisibility.addListener(visibilityListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        historyView = (SearchHisView) findViewById(ViewIds.historyView);
        searchBar = (SearchBarView) findViewById(ViewIds.searchBar);
        historyView.setMaxCount(11);
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The visibility listener added in onBind is removed here, so a hidden or shown event no
        // longer redraws this view.
        homeContext.pageVisibility.removeListener(visibilityListener);
    }

    /**
     * 历史更新显隐状态
     */
    public final void updateHistoryVisibility() {
        // Any redraw first shows or hides the view, and it passes the list only when the list has
        // entries.
        if (CollectionUtils.isEmpty(historyList)) {
            historyView.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.VISIBLE);
            historyView.setHistoryList((List) historyList);
        }
    }

    @Override
    public void onItemShow(ISearchHisData data) {
        // While the page is hidden, no show event is sent and the item's shown flag is cleared.
        if (homeContext.pageVisibility.hidden) {
            data.setShowed(false);
        } else {
            ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                    .setElementName("TUBE_KEYWORD")
                    .setElementParams(ConanRequestParams.create().setExtraParam(data.getKeyword())
                            .setTabName2("HISTORICAL_SEARCH").setRankIndex(data.getPosition()).toJsonString()));
        }
    }

    @Override
    public void onExpandAllClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_HISTORY_SEARCH_ALL")
                .setElementParams(ConanRequestParams.create().setTitle("ALL")
                        .toJsonString()));
    }

    @Override
    public void onComplete() {
        // After editing finishes, the view hides if deletions left the list empty.
        if (CollectionUtils.isEmpty(historyList)) {
            historyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClearAll() {
        // Clears the stored HOME history for every entry, not only the entries currently drawn.
        SearchHistoryManager.getInstance().clearHistory("HOME");
    }

    @Override
    public void onDeleteAllClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_HISTORY_SEARCH_ALL")
                .setElementParams(ConanRequestParams.create().setTitle("DELETE_ALL")
                        .toJsonString()));
    }

    @Override
    public void onItemClick(ISearchHisData data) {
        //编辑状态下点击即删除当前项
        if (!data.getIsEditorStatus()) {
            ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                    .setElementName("TUBE_KEYWORD")
                    .setElementParams(ConanRequestParams.create().setExtraParam(data.getKeyword())
                            .setTabName2("HISTORICAL_SEARCH").setRankIndex(data.getPosition()).toJsonString()));
            // The clicked keyword is added to HOME history again, and the result page opens with
            // the HISTORY source.
            SearchHistoryManager.getInstance().addKeyword("HOME", data.getKeyword());
            pageStack.showResultPage(SearchSource.HISTORY, data.getKeyword(), homeContext.pageParam.mSearchPageSource,
                    resultListener);
            if (searchBar != null) {
                searchBar.hideKeyboard();
            }
        } else {
            // Removes just this keyword from the stored HOME history.
            SearchHistoryManager.getInstance().removeKeyword("HOME", data.getKeyword());
        }
    }

    @Override
    public void onEditStart() {

    }
}
