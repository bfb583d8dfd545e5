/*
 * Hosts the search home page and routes between it and the suggestion and result pages kept on a
 * SearchHomePageStack. The page parameters arrive in the arguments bundle and are read in
 * handleArguments. onViewCreated then builds the stack and, when a preset search word exists,
 * opens a suggestion or tag result page at once and marks the home presenters for lazy building.
 * Two listener objects created in the constructor receive close, back and open events from those
 * pages, update the shared parameters and rebuild the presenters. onCreateCallerContext hands the
 * stack, parameters, listener and a visibility helper to the presenters.
 */
package com.kwai.theater.component.search.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.home.mvp.SearchHomeCallerContext;
import com.kwai.theater.component.search.home.presenter.SearchHomeBackPresenter;
import com.kwai.theater.component.search.home.presenter.SearchHomeGuessPresenter;
import com.kwai.theater.component.search.home.presenter.SearchHomeHisEditPresenter;
import com.kwai.theater.component.search.home.presenter.SearchHomeHotPagePresenter;
import com.kwai.theater.component.search.home.presenter.SearchHomeInteractionPresenter;
import com.kwai.theater.component.search.home.presenter.SearchHomeShowPresenter;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.sug.SearchSugPageListener;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;
import java.util.HashMap;

public class SearchHomeFragment extends SearchHomeBaseFragment {
    private static final String KEY_SEARCH_HOME_PARAM = "KEY_SEARCH_HOME_PARAM";
    private static final String TAG = "SearchSceneHomeFragment";
    /**
     * Created in onCreateCallerContext and released in onDestroyView.
     */
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private SearchHomePageParam mPageParam;

    /**
     * Set only through setListener, so it is null when the fragment is built without newInstance
     * or setListener.
     */
    @Nullable
    private SearchHomePageListener mSearchHomePageListener;
    private SearchHomePageStack mSearchHomePageStack;
    private SearchSugPageListener mSearchSugPageListener;
    private SearchResultPageListener mSearchResultPageListener;

    public SearchHomeFragment() {
        if (PatchProxy.applyVoid(this, SearchHomeFragment.class, "1")) {
            return;
        }
        // Both listeners use mSearchHomePageStack and mPageParam, which are set only in
        // onViewCreated and handleArguments, so their callbacks must not fire before those run.
        mSearchSugPageListener = new SearchSugPageListener() {
            @Override
            public void closeSearchSugPage() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                RunLogTrace.INSTANCE.recordPath("close_search_sug_page", null);
                // Closing the suggestion page returns to the home page. Clearing mNeedToLazyBuild
                // lets onCreatePresenter add the six home presenters on the rebuild, and
                // mNeedToRequestFocus is raised in the shared parameters that the caller context
                // also carries.
                SearchHomeFragment.this.mSearchHomePageStack.closeSearchSugPage();
                SearchHomeFragment.this.mPageParam.mNeedToLazyBuild = false;
                SearchHomeFragment.this.mPageParam.mNeedToRequestFocus = true;
                SearchHomeFragment.this.rebuildPresenterData();
            }

            @Override
            public boolean handleOnBackPressed() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // Back is consumed only when this home page was opened from a search result, and
                // the stack is then told to close it; otherwise false leaves the back press to the
                // caller.
                if (SearchHomeFragment.this.mSearchHomePageStack.isOpenFromSearchResult()) {
                    SearchHomeFragment.this.mSearchHomePageStack.notifyCloseNewSearchHomePage();
                    return true;
                }
                return false;
            }

            @Override
            public void openSearchResultPage(SearchSource searchSource, String searchWord) {
                if (PatchProxy.applyVoidTwoRefs(searchSource, searchWord, this, getClass(), "1")) {
                    return;
                }
                // Logs the submitted word and its source before delegating; searchSource must be
                // non-null because toString is called on it.
                HashMap hashMap = new HashMap();
                hashMap.put("searchWord", searchWord);
                hashMap.put("searchSource", searchSource.toString());
                RunLogTrace.INSTANCE.recordPath("search_submit", hashMap);
                SearchHomeFragment.this.openNewSearchResultPage(searchSource, searchWord);
            }
        };
        mSearchResultPageListener = new SearchResultPageListener() {
            @Override
            public boolean handleOnBackPressed() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // Back on a result page is always consumed: the result page closes and the home
                // presenters are rebuilt exactly as after closing the suggestion page.
                RunLogTrace.INSTANCE.recordPath("close_search_result_page", null);
                SearchHomeFragment.this.mSearchHomePageStack.closeSearchResultPage();
                SearchHomeFragment.this.mPageParam.mNeedToLazyBuild = false;
                SearchHomeFragment.this.mPageParam.mNeedToRequestFocus = true;
                SearchHomeFragment.this.rebuildPresenterData();
                return true;
            }

            @Override
            public void handleOnCancel() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Cancel runs the same close and rebuild as back, with no return value.
                RunLogTrace.INSTANCE.recordPath("close_search_result_page", null);
                SearchHomeFragment.this.mSearchHomePageStack.closeSearchResultPage();
                SearchHomeFragment.this.mPageParam.mNeedToLazyBuild = false;
                SearchHomeFragment.this.mPageParam.mNeedToRequestFocus = true;
                SearchHomeFragment.this.rebuildPresenterData();
            }

            @Override
            public void openNewSearchHomePage(String searchWord) {
                if (!PatchProxy.applyVoidOneRefs(searchWord, this, getClass(), "1")) {
                    // The current result page is hidden rather than closed before a new home page
                    // is opened. The new page gets this fragment's page source and outer listener.
                    SearchHomeFragment.this.mSearchHomePageStack.hideCurrentSearchResultPage();
                    SearchHomeFragment.this.mSearchHomePageStack.openNewSearchHomePage(searchWord, SearchHomeFragment.this.mPageParam.mSearchPageSource, SearchHomeFragment.this.mSearchHomePageListener);
                }
            }
        };
    }

    public static SearchHomeFragment newInstance(SearchHomePageParam searchHomePageParam, SearchHomePageListener searchHomePageListener) {
        Object result = PatchProxy.applyTwoRefs(searchHomePageParam, searchHomePageListener, null, SearchHomeFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (SearchHomeFragment) result;
        }
        SearchHomeFragment searchHomeFragment = new SearchHomeFragment();
        Bundle bundle = new Bundle();
        // Only the parameters travel in the arguments bundle, which needs them Serializable; the
        // listener is set directly on the instance.
        bundle.putSerializable(KEY_SEARCH_HOME_PARAM, searchHomePageParam);
        searchHomeFragment.setArguments(bundle);
        searchHomeFragment.setListener(searchHomePageListener);
        return searchHomeFragment;
    }

    private void openNewSearchResultPage(SearchSource searchSource, String searchWord) {
        if (!PatchProxy.applyVoidTwoRefs(searchSource, searchWord, this, SearchHomeFragment.class, "5")) {
            HashMap hashMap = new HashMap();
            hashMap.put("searchWord", searchWord);
            hashMap.put("searchSource", searchSource.toString());
            RunLogTrace.INSTANCE.recordPath("open_search_result_page", hashMap);
            // The suggestion page is closed first either way. A home page that was itself opened
            // from a search result passes the search through notifyOpenNewSearchResultPage instead
            // of opening a result page in this stack; otherwise the result page opens here, with
            // mSearchResultPageListener handling its back and cancel.
            this.mSearchHomePageStack.closeSearchSugPage();
            if (this.mSearchHomePageStack.isOpenFromSearchResult()) {
                this.mSearchHomePageStack.notifyOpenNewSearchResultPage(searchSource, this.mPageParam.mSearchPageSource, searchWord);
            } else {
                this.mSearchHomePageStack.openNewSearchResultPage(searchSource, searchWord, this.mPageParam.mSearchPageSource, this.mSearchResultPageListener);
            }
        }
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.search_home_fragment_layout;
    }

    @Override
    public String getPage2() {
        return "TUBE_SEARCH_HOME";
    }

    @Override
    public boolean handleArguments() {
        Object result = PatchProxy.apply(this, SearchHomeFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Returns false when the arguments are missing or hold no SearchHomePageParam, and
        // mPageParam then stays null. onCreatePresenter, onViewCreated and the listeners read it
        // without a check, so they rely on a true result here.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        Serializable serializable = arguments.getSerializable(KEY_SEARCH_HOME_PARAM);
        if (serializable instanceof SearchHomePageParam) {
            this.mPageParam = (SearchHomePageParam) serializable;
            return true;
        }
        return false;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, SearchHomeFragment.class, "7")) {
            return;
        }
        // While mNeedToLazyBuild is true the presenter stays empty, as a suggestion or result page
        // is opened over the home page. The listeners clear the flag and call
        // rebuildPresenterData, so the six presenters are added once that page closes.
        if (!this.mPageParam.mNeedToLazyBuild) {
            presenter.addPresenter(new SearchHomeBackPresenter());
            presenter.addPresenter(new SearchHomeInteractionPresenter());
            presenter.addPresenter(new SearchHomeHisEditPresenter());
            presenter.addPresenter(new SearchHomeGuessPresenter());
            presenter.addPresenter(new SearchHomeShowPresenter());
            presenter.addPresenter(new SearchHomeHotPagePresenter());
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, SearchHomeFragment.class, "8")) {
            return;
        }
        super.onDestroyView();
        Logger.e(TAG, "onDestroyView");
        // Assumes onCreateCallerContext has run, since that is where the helper is created.
        this.mFragmentPageVisibleHelper.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, SearchHomeFragment.class, "4")) {
            return;
        }
        // The stack is built and mNeedToLazyBuild decided before super.onViewCreated runs;
        // onCreateCallerContext copies this stack, and onCreatePresenter reads the flag.
        SearchHomePageStack searchHomePageStack = new SearchHomePageStack(this, this.mPageParam, this.mSearchHomePageListener);
        this.mSearchHomePageStack = searchHomePageStack;
        // A non-empty preset word skips the plain home page. With isOpenSearchTagPage set, a tag
        // result page opens at once with source PRESET; otherwise the suggestion page opens with
        // the word. A null or empty word shows the home page and reports it to SearchMonitor.
        if (!TextUtils.isEmpty(this.mPageParam.mSearchWord)) {
            this.mPageParam.mNeedToLazyBuild = true;
            if (this.mPageParam.isOpenSearchTagPage) {
                HashMap hashMap = new HashMap();
                hashMap.put("searchWord", this.mPageParam.mSearchWord);
                hashMap.put("searchSource", "PRESET");
                hashMap.put("isTagPage", "true");
                RunLogTrace.INSTANCE.recordPath("open_search_result_page", hashMap);
                SearchHomePageStack searchHomePageStack2 = this.mSearchHomePageStack;
                SearchSource searchSource = SearchSource.PRESET;
                SearchHomePageParam searchHomePageParam = this.mPageParam;
                String searchWord = searchHomePageParam.mSearchWord;
                searchHomePageStack2.openNewSearchResultTagPage(searchSource, searchWord, searchHomePageParam.mSearchPageSource, this.mSearchResultPageListener, 0, searchWord);
            } else {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("searchWord", this.mPageParam.mSearchWord);
                RunLogTrace.INSTANCE.recordPath("open_search_sug_page", hashMap2);
                this.mSearchHomePageStack.openSearchSugPage(this.mPageParam.mSearchWord, this.mSearchSugPageListener);
            }
        } else {
            SearchMonitor.reportSearchHomeShow();
        }
        super.onViewCreated(view, bundle);
    }

    public void setListener(SearchHomePageListener searchHomePageListener) {
        this.mSearchHomePageListener = searchHomePageListener;
    }

    @Override
    public SearchHomeCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, SearchHomeFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (SearchHomeCallerContext) result;
        }
        SearchHomeCallerContext searchHomeCallerContext = new SearchHomeCallerContext();
        // The context holds the same mPageParam object the listeners change, so presenters see
        // updates to its flags.
        searchHomeCallerContext.mPageStack = this.mSearchHomePageStack;
        searchHomeCallerContext.fragment = this;
        searchHomeCallerContext.mPageConfig = this.mPageParam;
        searchHomeCallerContext.mSearchHomePageListener = this.mSearchHomePageListener;
        searchHomeCallerContext.mPageLaunchMonitor = this.mPageLaunchMonitor;
        // The visibility helper is made here from the container view and starts observing at once;
        // the same instance goes to the presenters and is released in onDestroyView.
        this.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        searchHomeCallerContext.mFragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        return searchHomeCallerContext;
    }
}
