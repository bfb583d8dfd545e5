/*
 * Shows the HOME search history on the search home page and turns taps on it into searches or
 * deletions. onBind loads up to 20 entries, shows them, and starts observing the manager's live
 * list for the fragment's view lifecycle. Each change is trimmed to 20 and stored in mHistoryList,
 * but the view is redrawn at once only for some action types; otherwise it waits until the page
 * stack reports the home page shown again. refreshView is the only place that fills the view. Taps
 * in normal mode search the keyword, and taps in edit mode remove it from history.
 */
package com.kwai.theater.component.search.home.presenter;

import android.view.View;

import com.kwai.theater.component.search.ViewIds;
import androidx.lifecycle.Observer;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHis.SearchHisView;
import com.kwai.theater.component.search.base.searchHis.model.IHisViewClickListener;
import com.kwai.theater.component.search.home.SearchHomePageStack;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.search.ISearchHisData;

import java.util.List;

public class SearchHomeHisEditPresenter extends SearchHomeBasePresenter implements IHisViewClickListener {
    /**
     * Latest HOME history, at most 20 entries; it can be newer than what the view shows until
     * refreshView runs.
     */
    private List<? extends ISearchHisData> mHistoryList;
    /**
     * Registered with the page stack in onBind and removed in onUnbind; only onShow acts,
     * redrawing the view from the stored list.
     */
    private SearchHomePageStack.HomeShowStatusListener mHomeShowStatusListener;
    private SearchBarView mSearchBarView;
    private SearchHisView mSearchHisView;
    private SearchResultPageListener mSearchResultPageListener;

    public SearchHomeHisEditPresenter() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "1")) {
            this.mHomeShowStatusListener = new SearchHomePageStack.HomeShowStatusListener() {

                @Override
                public void onDismiss() {
                }

                @Override
                public void onShow() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        SearchHomeHisEditPresenter.this.refreshView();
                    }
                }
            };
            // Result page callbacks for a search started from a history entry. Back and cancel
            // close the page and log the home page show again; cancel also refocuses the search
            // bar with the keyboard, and a new search word hides the result page and pushes a new
            // home page.
            this.mSearchResultPageListener = new SearchResultPageListener() {
                @Override
                public boolean handleOnBackPressed() {
                    Object result = PatchProxy.apply(this, getClass(), "3");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                    SearchHomeHisEditPresenter.this.mPageStack.closeSearchResultPage();
                    ConanLogReporter.logPageShowEvent(SearchHomeHisEditPresenter.this.mCallerContext.fragment);
                    return true;
                }

                @Override
                public void handleOnCancel() {
                    if (!PatchProxy.applyVoid(this, getClass(), "2")) {
                        SearchHomeHisEditPresenter.this.mPageStack.closeSearchResultPage();
                        ConanLogReporter.logPageShowEvent(SearchHomeHisEditPresenter.this.mCallerContext.fragment);
                        SearchHomeHisEditPresenter.this.mSearchBarView.requestFoucus();
                        SearchHomeHisEditPresenter.this.mSearchBarView.showSoftInput();
                    }
                }

                @Override
                public void openNewSearchHomePage(String searchWord) {
                    if (!PatchProxy.applyVoidOneRefs(searchWord, this, getClass(), "1")) {
                        SearchHomeHisEditPresenter.this.mPageStack.hideCurrentSearchResultPage();
                        SearchHomeHisEditPresenter.this.mPageStack.openNewSearchHomePage(searchWord, SearchHomeHisEditPresenter.this.mCallerContext.mPageConfig.mSearchPageSource, SearchHomeHisEditPresenter.this.mCallerContext.mSearchHomePageListener);
                    }
                }
            };
        }
    }

    /**
     * An empty or null list hides the history view. Otherwise the view is shown
     * and filled with the list.
     */
    private void refreshView() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "4")) {
            if (CollectionUtils.isEmpty(this.mHistoryList)) {
                this.mSearchHisView.setVisibility(View.GONE);
                return;
            }
            this.mSearchHisView.setVisibility(View.VISIBLE);
            this.mSearchHisView.updateContentView((List) this.mHistoryList);
        }
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "3")) {
            super.onBind();
            // The observer is tied to the fragment's view lifecycle owner, so LiveData stops
            // delivering once that view is destroyed; onUnbind does not remove it.
            SearchHistoryManager.getInstance().getLiveHisList("HOME").observe(this.mCallerContext.fragment.getFragment().getViewLifecycleOwner(), new Observer<SearchHistoryManager.HisListByAction>() {
                @Override
                public void onChanged(SearchHistoryManager.HisListByAction hisListByAction) {
                    if (!PatchProxy.applyVoidOneRefs(hisListByAction, this, getClass(), "1")) {
                        SearchHomeHisEditPresenter.this.mHistoryList = hisListByAction.mHisList;
                        // An empty list hides the view at once, whatever the action type, and
                        // skips the trim.
                        if (CollectionUtils.isEmpty(SearchHomeHisEditPresenter.this.mHistoryList)) {
                            SearchHomeHisEditPresenter.this.mSearchHisView.setVisibility(View.GONE);
                            return;
                        }
                        // Keeps the first 20 entries, the same cap used for the initial load
                        // below; a 25-entry list, for example, keeps entries 0 to 19.
                        if (SearchHomeHisEditPresenter.this.mHistoryList.size() > 20) {
                            SearchHomeHisEditPresenter.this.mHistoryList = SearchHomeHisEditPresenter.this.mHistoryList.subList(0, 20);
                        }
                        int i = hisListByAction.mActionType;
                        // Only action type 1, or type 2 while the fragment is not visible, redraws
                        // now. In every other case the new list waits in mHistoryList until onShow
                        // calls refreshView; type 2 while visible, for example, leaves the old
                        // entries on screen.
                        if (i == 1 || (i == 2 && !SearchHomeHisEditPresenter.this.mCallerContext.fragment.isVisible())) {
                            SearchHomeHisEditPresenter.this.refreshView();
                        }
                    }
                }
            });
            // The initial list is the second value returned for HOME with a limit of 20, so the
            // view has content before the observer reports its first change.
            this.mHistoryList = (List) SearchHistoryManager.getInstance().getHistoryList("HOME", 20).second;
            refreshView();
            this.mSearchHisView.withHisListener(this);
            // Lets onShow redraw with any list that arrived while the home page was covered.
            this.mCallerContext.mPageStack.registerListener(this.mHomeShowStatusListener);
        }
    }

    @Override
    public void onBottomTipClick() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "8")) {
            RunLogTrace.INSTANCE.recordUserInteraction("tv_delete_all", "click", null);
            // Only logs the click, with button type DELETE_ALL.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_HISTORY_SEARCH_ALL").setElementParams(ConanLogExpParam.obtain().setButtonType("DELETE_ALL").build()));
        }
    }

    @Override
    public void onComplete() {
        // When editing ends, the view is hidden if the stored list has become empty; a non-empty
        // list stays as shown.
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "11") && CollectionUtils.isEmpty(this.mHistoryList)) {
            this.mSearchHisView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "2")) {
            super.onCreate();
            this.mSearchHisView = (SearchHisView) findViewById(ViewIds.search_his_container_view);
            this.mSearchBarView = (SearchBarView) findViewById(ViewIds.searchbar_container_view);
            // Limits each history item to 11 characters.
            this.mSearchHisView.withItemMaxCharacterCount(11);
        }
    }

    @Override
    public void onDeleteAllClick() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "10")) {
            RunLogTrace.INSTANCE.recordUserInteraction("tv_delete_all", "click", null);
            // Only the stored HOME history is cleared here; changing the view is left to the
            // observer and to onComplete.
            SearchHistoryManager.getInstance().clearHistory("HOME");
        }
    }

    @Override
    public void onDeleteClick() {
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "6")) {
            super.onDestroy();
        }
    }

    @Override
    public void onItemClick(ISearchHisData iSearchHisData) {
        if (!PatchProxy.applyVoidOneRefs(iSearchHisData, this, SearchHomeHisEditPresenter.class, "9")) {
            // Outside edit mode a tap searches the keyword: it is logged with its position,
            // written to the HOME history and opened with HISTORY as its source. In edit mode the
            // same tap removes the keyword instead.
            if (!iSearchHisData.getIsEditorStatus()) {
                RunLogTrace.INSTANCE.recordUserInteraction("ll_history_item", "click", null);
                ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_KEYWORD").setElementParams(ConanLogExpParam.obtain().setKeywordName(iSearchHisData.getKeyword()).setListModule("HISTORICAL_SEARCH").setKeywordRank(iSearchHisData.getPosition()).build()));
                SearchHistoryManager.getInstance().updateHistory("HOME", iSearchHisData.getKeyword());
                this.mPageStack.openNewSearchResultPage(SearchSource.HISTORY, iSearchHisData.getKeyword(), this.mCallerContext.mPageConfig.mSearchPageSource, this.mSearchResultPageListener);
                if (this.mSearchBarView != null) {
                    this.mSearchBarView.hideSoftKeyboard();
                }
            } else {
                SearchHistoryManager.getInstance().removeHistory("HOME", iSearchHisData.getKeyword());
            }
        }
    }

    @Override
    public void onItemShow(ISearchHisData iSearchHisData) {
        if (!PatchProxy.applyVoidOneRefs(iSearchHisData, this, SearchHomeHisEditPresenter.class, "12")) {
            // Impressions are logged only while no second fragment covers the home page; otherwise
            // the item's shown flag is set back to false instead.
            if (!this.mCallerContext.mPageStack.isShowingSecondFragment) {
                ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_KEYWORD").setElementParams(ConanLogExpParam.obtain().setKeywordName(iSearchHisData.getKeyword()).setListModule("HISTORICAL_SEARCH").setKeywordRank(iSearchHisData.getPosition()).build()));
            } else {
                iSearchHisData.setShowed(false);
            }
        }
    }

    @Override
    public void onTopTipClick() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "7")) {
            RunLogTrace.INSTANCE.recordUserInteraction("tv_delete_all", "click", null);
            // Logged with button type ALL, while onBottomTipClick uses DELETE_ALL; both record the
            // same tv_delete_all interaction.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_HISTORY_SEARCH_ALL").setElementParams(ConanLogExpParam.obtain().setButtonType("ALL").build()));
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, SearchHomeHisEditPresenter.class, "5")) {
            super.onUnbind();
            this.mCallerContext.mPageStack.unRegisterListener(this.mHomeShowStatusListener);
        }
    }
}
