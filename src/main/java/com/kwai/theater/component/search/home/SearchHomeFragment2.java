/*
 * Hosts the search home page and routes between the home, suggestion and result sub pages through
 * a SearchHomePageStack. newInstance puts the page parameter into the arguments and readArguments
 * reads it back into mPageParam. onViewCreated then creates the stack. When a preset word is
 * given, it opens a tag result page or a suggestion page at once and sets the lazy flag so
 * addPresenters adds nothing. The two listener fields take events from those sub pages, close
 * them, clear the lazy flag, ask for focus and rebuild presenters. createPresenterContext bundles
 * the shared state the presenters read.
 */
package com.kwai.theater.component.search.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.home.mvp.SearchHomeContext;
import com.kwai.theater.component.search.home.presenter.SearchBarBackPresenter;
import com.kwai.theater.component.search.home.presenter.SearchBarPresenter;
import com.kwai.theater.component.search.home.presenter.SearchPresetPresenter;
import com.kwai.theater.component.search.home.presenter.SearchRnPresenter;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.component.search.sug.SearchSugCallback;
import com.kwai.theater.component.search.widget.SearchPerformanceLogger;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class SearchHomeFragment2 extends SearchHomeBaseFragment {
    @Nullable
    public SearchHomeCallback mListener;
    /**
     * Set only by readArguments. The listeners below also change its mNeedToLazyBuild and
     * mNeedToRequestFocus flags, so these flags hold state across rebuilds.
     */
    public SearchHomePageParam mPageParam;
    /**
     * Created in onViewCreated, so the listeners and performSearch rely on the view having been
     * created.
     */
    public SearchHomePageStack mController;
    /**
     * Created and started in createPresenterContext and stopped in onDestroyView.
     */
    public VisibleHelper mVisibilityWatcher;

    /**
     * Only the page parameter is serialized into the bundle; the listener is kept in a field on
     * the instance.
     */
    public static SearchHomeFragment2 newInstance(@NonNull SearchHomePageParam pageParam, @Nullable SearchHomeCallback listener) {
        SearchHomeFragment2 f = new SearchHomeFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SEARCH_HOME_PARAM", pageParam);
        f.setArguments(bundle);
        f.setListener(listener);
        return f;
    }


    @Override
    public String getPage2() {
        return "TUBE_SEARCH_HOME";
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return SearchLayoutIds.search_home_fragment;
    }

    /**
     * Returns false, leaving mPageParam unset, when there are no arguments or the stored value is
     * missing or not a SearchHomePageParam.
     */
    @Override
    public boolean readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        Serializable obj = args.getSerializable("KEY_SEARCH_HOME_PARAM");
        if (obj instanceof SearchHomePageParam) {
            mPageParam = (SearchHomePageParam) obj;
            return true;
        }
        return false;
    }

    public final SearchSugCallback sugListener = new SearchSugCallback() {
        @Override
        public void onSearch(@NonNull SearchSource source, String keyword) {
            SearchHomeFragment2.this.performSearch(source, keyword);
        }

        // Returns true only when the page was opened from a search result, and in that case it
        // first notifies the callback of a back action.
        @Override
        public boolean canSearch() {
            if (mController.isOpenFromSearchResult()) {
                mController.notifyCallbackBack();
                return true;
            }
            return false;
        }

        // Closing the suggestion page with the lazy flag cleared lets the rebuild add the home
        // presenters.
        @Override
        public void onSearchDismiss() {
            mController.closeSugPage();
            mPageParam.mNeedToLazyBuild = false;
            mPageParam.mNeedToRequestFocus = true;
            rebuildPresenter();
        }
    };

    /**
     * Receives events from result pages opened by this fragment's stack.
     */
    public final SearchResultListener resultListener = new SearchResultListener() {
        // Always reports the back press as handled, since closing the result page reveals the
        // rebuilt home page.
        @Override
        public boolean handleBack() {
            mController.closeResultPage();
            mPageParam.mNeedToLazyBuild = false;
            mPageParam.mNeedToRequestFocus = true;
            rebuildPresenter();
            return true;
        }

        // Keeps the current result page hidden rather than closed and opens a new home page for
        // the keyword, using the same page source and callback.
        @Override
        public void onSearchWord(@NonNull String keyword) {
            mController.hideResultPage();
            mController.openHomePageWithResult(keyword, mPageParam.mSearchPageSource, mListener);
        }

        // Does the same as handleBack but returns nothing.
        @Override
        public void onClear() {
            mController.closeResultPage();
            mPageParam.mNeedToLazyBuild = false;
            mPageParam.mNeedToRequestFocus = true;
            rebuildPresenter();
        }
    };

    @Override
    public void addPresenters(@NonNull Presenter presenter) {
        // While a preset word's sub page is showing, no home presenters are added; the sub page
        // listeners clear this flag and rebuild later.
        if (mPageParam.mNeedToLazyBuild) {
            return;
        }
        presenter.addPresenter(new SearchBarBackPresenter());
        presenter.addPresenter(new SearchPresetPresenter());
        presenter.addPresenter(new SearchRnPresenter());
        presenter.addPresenter(new SearchBarPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.e("SearchSceneHomeFragment", "onDestroyView");
        mVisibilityWatcher.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mController = new SearchHomePageStack(this, mPageParam, mListener);
        // A null or empty word counts as a plain home visit and is the only case that logs the
        // home show.
        if (TextUtils.isEmpty(mPageParam.mSearchWord)) {
            SearchPerformanceLogger.logHomeShow();
        } else {
            // a preset word opens a sub page directly, so the home presenters are built later
            mPageParam.mNeedToLazyBuild = true;
            // For a tag page the search word is passed twice, once as the keyword and once as the
            // last argument, together with 0.
            if (mPageParam.isOpenSearchTagPage) {
                mController.showTagResultPage(SearchSource.PRESET, mPageParam.mSearchWord, mPageParam.mSearchPageSource, resultListener, 0, mPageParam.mSearchWord);
            } else {
                mController.showSugPage(mPageParam.mSearchWord, sugListener);
            }
        }

        // The stack and the lazy flag are set up before the base class handles the view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public SearchHomeContext createPresenterContext() {
        SearchHomeContext context = new SearchHomeContext();
        context.controller = mController;
        context.resultListener = resultListener;
        context.fragment = this;
        context.pageParam = mPageParam;
        context.listener = mListener;
        context.launchMonitor = this.mPageLaunchMonitor;
        // The watcher is attached to the container view and started here.
        mVisibilityWatcher = new VisibleHelper(this, mContainerView, 70);
        mVisibilityWatcher.start();
        context.visibilityWatcher = mVisibilityWatcher;
        return context;
    }

    /**
     * The suggestion page is always closed first. When the page came from a search result, the
     * keyword goes back through the stack's callback with the page source; otherwise a result page
     * is shown in this stack.
     */
    public final void performSearch(@NonNull SearchSource source, String keyword) {
        mController.closeSugPage();
        if (mController.isOpenFromSearchResult()) {
            mController.notifyCallbackSearch(source, mPageParam.mSearchPageSource, keyword);
        } else {
            mController.showResultPage(source, keyword, mPageParam.mSearchPageSource, resultListener);
        }
    }

    public void setListener(@Nullable SearchHomeCallback listener) {
        this.mListener = listener;
    }

}
