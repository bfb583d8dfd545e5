/*
 * Search home fragment that sends suggestion, result and nested-home navigation through a
 * SearchHomePageStack and logs each step with RunLogTrace. newInstance puts the page param in the
 * arguments, and handleArguments reads it back. onViewCreated builds the stack and, when a preset
 * word is given, opens the tag result page or the suggestion page straight away while putting off
 * presenter creation. The two listener objects react to page events. When a sub-page closes, they
 * re-enable presenter creation and call rebuildPresenterData. onCreateCallerContext gives
 * presenters the stack, the result listener and the visibility helper.
 */
package com.kwai.theater.component.search.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.home.mvp.SearchHomeCallerContext;
import com.kwai.theater.component.search.home.presenter.SearchHomeBackPresenter;
import com.kwai.theater.component.search.home.presenter.SearchHomeInteractionPresenter;
import com.kwai.theater.component.search.home.presenter.SearchKRNSearchResultPresenter;
import com.kwai.theater.component.search.home.presenter.SearchKRNSearchViewPresenter;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.sug.SearchSugPageListener;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Search Home page, including：
 * 1、sug list
 * 2、input search
 * 3、search result
 */
public class SearchKRNHomeFragment extends SearchHomeBaseFragment {
    private static final String TAG = "SearchSceneHomeFragment";

    /**
     * Bundle key for the serialized SearchHomePageParam written by newInstance and read by
     * handleArguments.
     */
    private static final String KEY_SEARCH_HOME_PARAM = "KEY_SEARCH_HOME_PARAM";


    /**
     * Read from the arguments; the listeners and onViewCreated change its mNeedToLazyBuild and
     * mNeedToRequestFocus flags.
     */
    private SearchHomePageParam mPageParam;

    // Page route, used for jump inside page
    private SearchHomePageStack mSearchHomePageStack;
    @Nullable
    private SearchHomePageListener mSearchHomePageListener;
    /**
     * Reacts to events from the suggestion page. Each handler logs the path with isKRN set to true
     * before acting.
     */
    private SearchSugPageListener mSearchSugPageListener = new SearchSugPageListener() {
        @Override
        public void openSearchResultPage(SearchSource search, String sender) {
            Map<String, String> params = new HashMap<>();
            params.put("searchWord", sender);
            params.put("searchSource", search.toString());
            params.put("isKRN", "true");

            RunLogTrace.INSTANCE.recordPath("search_submit", params);
            openNewSearchResultPage(search, sender);
        }

        @Override
        public void closeSearchSugPage() {
            Map<String, String> params = new HashMap<>();
            params.put("isKRN", "true");
            RunLogTrace.INSTANCE.recordPath("close_search_sug_page", params);
            mSearchHomePageStack.closeSearchSugPage();
            // Clearing the lazy flag stops onCreatePresenter from skipping its presenters. Focus
            // is requested for the rebuild that follows.
            mPageParam.mNeedToLazyBuild = false;
            mPageParam.mNeedToRequestFocus = true;
            rebuildPresenterData();
        }

        @Override
        public boolean handleOnBackPressed() {
            // The back key is consumed only when this page was opened from a search result; the
            // outer page is then asked to close it.
            if (mSearchHomePageStack.isOpenFromSearchResult()) {
                mSearchHomePageStack.notifyCloseNewSearchHomePage();
                return true;
            }
            return false;
        }
    };
    /**
     * Reacts to events from the result page. Cancel and back run the same close-and-rebuild steps,
     * and back always reports the key as consumed.
     */
    private SearchResultPageListener mSearchResultPageListener = new SearchResultPageListener() {
        @Override
        public void handleOnCancel() {
            Map<String, String> params = new HashMap<>();
            params.put("isKRN", "true");
            RunLogTrace.INSTANCE.recordPath("close_search_result_page", params);
            mSearchHomePageStack.closeSearchResultPage();
            mPageParam.mNeedToLazyBuild = false;
            mPageParam.mNeedToRequestFocus = true;
            rebuildPresenterData();
        }

        @Override
        public void openNewSearchHomePage(String sender) {
            // The current result page is hidden, not removed, so it can be shown again once the
            // nested home page closes. The nested home gets this fragment's own home listener.
            mSearchHomePageStack.hideCurrentSearchResultPage();
            mSearchHomePageStack.openNewSearchHomePage(sender, mPageParam.mSearchPageSource, mSearchHomePageListener);
        }

        @Override
        public boolean handleOnBackPressed() {
            Map<String, String> params = new HashMap<>();
            params.put("isKRN", "true");
            RunLogTrace.INSTANCE.recordPath("close_search_result_page", params);
            mSearchHomePageStack.closeSearchResultPage();
            mPageParam.mNeedToLazyBuild = false;
            mPageParam.mNeedToRequestFocus = true;
            rebuildPresenterData();
            return true;
        }
    };
    // 页面可见性检测
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    /**
     * The param goes into the arguments bundle. The listener is set only on this instance and is
     * not kept in the bundle.
     */
    public static SearchKRNHomeFragment newInstance(SearchHomePageParam pageParam, final SearchHomePageListener listener) {
        SearchKRNHomeFragment searchSceneHomeFragment = new SearchKRNHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SEARCH_HOME_PARAM, pageParam);
        searchSceneHomeFragment.setArguments(bundle);
        searchSceneHomeFragment.setListener(listener);
        return searchSceneHomeFragment;
    }

    public void setListener(SearchHomePageListener listener) {
        mSearchHomePageListener = listener;
    }

    @Override
    public String getPage2() {
        return "TUBE_SEARCH_HOME";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.search_krn_home_fragment_layout;
    }

    @Override
    public boolean handleArguments() {
        // Returns false when there are no arguments or the stored value is not a
        // SearchHomePageParam.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        // 从bundle中获取PageParam
        Serializable serializable = bundle.getSerializable(KEY_SEARCH_HOME_PARAM);
        if (serializable instanceof SearchHomePageParam) {
            mPageParam = (SearchHomePageParam) serializable;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        // Set by onViewCreated when a preset word opens a sub-page at once; no presenters are
        // added until a listener clears the flag and rebuilds.
        if (mPageParam.mNeedToLazyBuild) {
            return;
        }

        presenter.addPresenter(new SearchHomeBackPresenter());
        presenter.addPresenter(new SearchHomeInteractionPresenter());
        presenter.addPresenter(new SearchKRNSearchViewPresenter());
        presenter.addPresenter(new SearchKRNSearchResultPresenter());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.e(TAG, "onDestroyView");
        // release assumes onCreateCallerContext has already created the helper.
        mFragmentPageVisibleHelper.release();
    }

    @Override
    public SearchHomeCallerContext onCreateCallerContext() {
        // Presenters share the same stack, result listener, param and home listener as this
        // fragment, so navigation they start goes through the same stack.
        SearchHomeCallerContext callerContext = new SearchHomeCallerContext();
        callerContext.mPageStack = mSearchHomePageStack;
        callerContext.mSearchResultPageListener = mSearchResultPageListener;
        callerContext.fragment = this;
        callerContext.mPageConfig = mPageParam;
        callerContext.mSearchHomePageListener = mSearchHomePageListener;
        callerContext.mPageLaunchMonitor = mPageLaunchMonitor;
        // The visibility helper is created and started here, not at construction, because it needs
        // the container view; the 70 is passed through as given.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        return callerContext;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The stack is built before super.onViewCreated, so anything the base class does in that
        // call can already see it and the lazy flag.
        mSearchHomePageStack = new SearchHomePageStack(this, mPageParam, mSearchHomePageListener);

        if (!TextUtils.isEmpty(mPageParam.mSearchWord)) {
            // With a preset word, the home presenters are put off while a sub-page opens directly.
            mPageParam.mNeedToLazyBuild = true;

            if (mPageParam.isOpenSearchTagPage) {

                Map<String, String> params = new HashMap<>();
                params.put("searchWord",  mPageParam.mSearchWord);
                params.put("searchSource", "PRESET");
                params.put("isTagPage", "true");
                params.put("isKRN", "true");
                RunLogTrace.INSTANCE.recordPath("open_search_result_page", params);

                // A tag page opened this way uses tag id 0 and reuses the search word as the tag
                // name, with PRESET as the source.
                mSearchHomePageStack.openNewSearchResultTagPage(SearchSource.PRESET, mPageParam.mSearchWord,
                        mPageParam.mSearchPageSource, mSearchResultPageListener, 0, mPageParam.mSearchWord);
            } else {

                //使用预设词搜索时，直接跳转到SUG页
                Map<String, String> params = new HashMap<>();
                params.put("searchWord",  mPageParam.mSearchWord);

                params.put("isKRN", "true");
                RunLogTrace.INSTANCE.recordPath("open_search_sug_page", params);
                mSearchHomePageStack.openSearchSugPage(mPageParam.mSearchWord, mSearchSugPageListener);
            }
        } else {
            // Reported only when no preset word was given, meaning the home page itself is what
            // shows.
            SearchMonitor.reportSearchHomeShow();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void openNewSearchResultPage(SearchSource searchSource, String keyword) {

        Map<String, String> params = new HashMap<>();
        params.put("searchWord", keyword);
        params.put("searchSource", searchSource.toString());
        params.put("isKRN", "true");
        RunLogTrace.INSTANCE.recordPath("open_search_result_page", params);

        // The suggestion page is closed first in both branches.
        mSearchHomePageStack.closeSearchSugPage();
        if (mSearchHomePageStack.isOpenFromSearchResult()) {
            // For a page opened from a search result, the outer page opens the new result page
            // through its listener, and no nested result page is added here.
            mSearchHomePageStack.notifyOpenNewSearchResultPage(searchSource, mPageParam.mSearchPageSource, keyword);
            return;
        }

        mSearchHomePageStack.openNewSearchResultPage(
                searchSource, keyword, mPageParam.mSearchPageSource, mSearchResultPageListener);
    }

}
