/*
 * Connects the search bar to the suggestion page. onCreate finds the SearchBarView, and onBind
 * fills it with the configured word, focuses it, opens the keyboard and attaches a listener that
 * onUnbind clears. Non-empty text refreshes the suggestion list, and empty text closes the page.
 * Confirming logs two click events, records history and opens the result page. Back hides the
 * keyboard and lets the page listener or the activity handle it. onCreate must run before onBind,
 * because onBind uses the view it finds.
 */
package com.kwai.theater.component.search.sug.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.sug.network.SearchSugPageList;

public class SearchSugInteractionPresenter extends SearchSugBasePresenter {
    /**
     * Set in onCreate and null before it.
     */
    private SearchBarView mSearchBarView;

    @Override // com.kwai.theater.component.search.sug.presenter.SearchSugBasePresenter
    public void onBind() {
        if (!PatchProxy.applyVoid(this, SearchSugInteractionPresenter.class, "2")) {
            super.onBind();
            // Pre-fills the bar with the word from the page config before focusing it and showing
            // the keyboard.
            this.mSearchBarView.setText(this.mCallerContext.mPageConfig.mSearchWord);
            this.mSearchBarView.requestFoucus();
            this.mSearchBarView.showSoftInput();
            this.mSearchBarView.setSearchActionListener(new SearchActionListener() {

                // Clicking the search view and cancelling cause no action on this page.
                @Override // com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener
                public void onSearchViewClick() {
                }

                @Override // com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener
                public void onCancel() {
                }

                @Override // com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener
                public void onBackPress() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        // The keyboard is hidden first, so it is already down whichever handler
                        // then takes the press.
                        SearchSugInteractionPresenter.this.mSearchBarView.hideSoftKeyboard();
                        // If there is no page listener (a page the system recreated) or it does not
                        // consume the back press, it falls through to the activity's default back
                        // handling.
                        if (SearchSugInteractionPresenter.this.mCallerContext.mSearchSugPageListener == null
                                || !SearchSugInteractionPresenter.this.mCallerContext.mSearchSugPageListener.handleOnBackPressed()) {
                            // Reached when there is no listener or handleOnBackPressed returns
                            // false, so the activity's default back behaviour runs.
                            SearchSugInteractionPresenter.this.getActivity().onBackPressed();
                        }
                    }
                }

                @Override // com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener
                public void onConfirm(String keyword, String buttonType, boolean isPreset) {
                    if (!PatchProxy.applyVoidObjectObjectBoolean(getClass(), "2", this, keyword, buttonType, isPreset)) {
                        // The first event records the keyword under page TUBE_SEARCH_HOME with
                        // list module PRESET_INPUT_BAR. The second records the same keyword and
                        // the button type under TUBE_SEARCH_SUGGESTION. Both are logged before
                        // history is updated or navigation happens.
                        ClickMetaData keywordClickData = ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_KEYWORD").setElementParams(ConanLogExpParam.obtain().setKeywordName(keyword).setListModule("PRESET_INPUT_BAR").build());
                        ConanLogReporter.logClickEvent(keywordClickData);
                        ClickMetaData buttonClickData = ClickMetaData.obtain().setPageName("TUBE_SEARCH_SUGGESTION").setElementName("TUBE_SEARCH_BUTTON").setElementParams(ConanLogExpParam.obtain().setKeyword(keyword).setButtonType(buttonType).build());
                        ConanLogReporter.logClickEvent(buttonClickData);
                        // The keyword is always stored under the "HOME" key, whether it was preset
                        // or typed.
                        SearchHistoryManager.getInstance().updateHistory("HOME", keyword);
                        // With no listener, the logging and history update above still happen, but
                        // no result page opens.
                        if (SearchSugInteractionPresenter.this.mSearchSugPageListener != null) {
                            // isPreset picks the source. A preset keyword such as a hint accepted
                            // as-is gives PRESET, and a typed keyword gives INPUT_BAR.
                            SearchSugInteractionPresenter.this.mSearchSugPageListener.openSearchResultPage(isPreset ? SearchSource.PRESET : SearchSource.INPUT_BAR, keyword);
                        }
                    }
                }

                @Override // com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener
                public void onTextChange(String text) {
                    if (!PatchProxy.applyVoidOneRefs(text, this, getClass(), "3")) {
                        // TextUtils.isEmpty is true for null and "". Deleting the last character
                        // therefore closes the suggestion page instead of refreshing with an empty
                        // query.
                        if (TextUtils.isEmpty(text)) {
                            if (SearchSugInteractionPresenter.this.mSearchSugPageListener != null) {
                                SearchSugInteractionPresenter.this.mSearchSugPageListener.closeSearchSugPage();
                            }
                            return;
                        }
                        ((SearchSugPageList) SearchSugInteractionPresenter.this.mCallerContext.mPageList).refresh(text);
                    }
                }
            });
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, SearchSugInteractionPresenter.class, "1")) {
            super.onCreate();
            this.mSearchBarView = (SearchBarView) findViewById(R.id.searchbar_container_view);
        }
    }

    @Override // com.kwai.theater.component.search.sug.presenter.SearchSugBasePresenter
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, SearchSugInteractionPresenter.class, "3")) {
            super.onUnbind();
            // Detaches the listener so the search bar stops calling into this presenter after
            // unbind.
            this.mSearchBarView.setSearchActionListener(null);
        }
    }
}
