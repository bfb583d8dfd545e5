/*
 * Connects the search bar view to the suggestion page. On bind it fills the bar with the page's
 * starting word, focuses it and opens the keyboard, then installs a listener that routes user
 * actions. Cleared text dismisses the suggestions, and other text becomes the page list's new
 * search word. A submitted query is reported as two click events, saved to the home search history
 * and handed to the controller. onBind uses the bar that onInitViews looks up, and onUnbind
 * detaches the listener so the bar stops calling into this presenter.
 */
package com.kwai.theater.component.search.sug.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchBar.widget.SearchBarListener;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.sug.network.SearchSugPageList;

public class SearchBarPresenter extends SearchSugBasePresenter {

    public SearchBarView searchBar;

    @Override
    public void onBind() {
        super.onBind();
        // The bar starts with whatever word the page was opened with, so reopening suggestions
        // keeps the user's text.
        this.searchBar.setText(this.sugModel.pageParam.mSearchWord);
        this.searchBar.requestEditFocus();
        this.searchBar.showKeyboard();
        this.searchBar.setSearchActionListener(new SearchBarListener() {
            @Override
            public void onQueryChanged(String query) {
                // TextUtils.isEmpty treats null and "" alike, so clearing the field closes the
                // suggestions rather than querying with an empty word.
                if (TextUtils.isEmpty(query)) {
                    sugController.onSearchDismiss();
                } else {
                    ((SearchSugPageList)sugModel.pageList).setSearchWord(query);
                }
            }

            @Override
            public void onEditClick() {
            }

            @Override
            public void onSearch(String query,String source,boolean isPresssed) {
                // The same query is reported twice: once under the home page with the query as an
                // extra parameter, and once under the suggestion page with the query as page token
                // and the source as title.
                String area ="TUBE_KEYWORD";
                String page = "TUBE_SEARCH_HOME";
                String lastPage = "TUBE_SEARCH_SUGGESTION";
                String status = "PRESET_INPUT_BAR";
                String name ="TUBE_SEARCH_BUTTON";
                ConanReporter.reportClick(ClickMetaData.obtain().setPageName(page)
                        .setElementName(area).setElementParams(ConanRequestParams.create().setExtraParam(query)
                                        .setTabName2(status).toJsonString()));

                ConanReporter.reportClick(ClickMetaData.obtain().setPageName(lastPage)
                        .setElementName(name).setElementParams(ConanRequestParams.create().setPageToken(query)
                                .setTitle(source).toJsonString()));

                // History is saved before the controller is told, so the query is stored even if
                // the search then leaves this page.
                SearchHistoryManager.getInstance().saveHistory("HOME",query);
                // A pressed preset word is tagged PRESET and typed text INPUT_BAR; for example,
                // isPresssed true with query "abc" calls onSearch(PRESET, "abc").
                sugController.onSearch(isPresssed?SearchSource.PRESET:SearchSource.INPUT_BAR,query);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSearchButtonClick() {
                searchBar.hideKeyboard();
                // When the controller reports that no search is possible, the button backs out of
                // the activity instead of doing nothing.
                if (!sugModel.sugController.canSearch()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        this.searchBar = (SearchBarView) findViewById(SearchIds.searchBar);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.searchBar.setSearchActionListener(null);
    }

}
