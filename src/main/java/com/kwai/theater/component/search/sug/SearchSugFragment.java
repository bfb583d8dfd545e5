/*
 * Shows search suggestions as a RecyclerView list with load-more turned off, and handles the show
 * and confirm events of its items. newInstance stores a SearchSugPageParam in the arguments and
 * the page listener in a field. handleArguments later reads the param back into mPageConfig, which
 * onCreatePageList and onCreateCallerContext pass on to SearchSugPageList and the caller context.
 * The fragment is its own SearchSugListener and hands itself to the adapter; logItemShow and
 * onConfirm report element show and click events with the keyword, rank and tag type. Confirming
 * also hides the keyboard, asks the page listener to open results with source SUGGESTION, and
 * records the word in search history.
 */
package com.kwai.theater.component.search.sug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.sug.item.model.SearchSugListener;
import com.kwai.theater.component.search.sug.model.SearchSugCallerContext;
import com.kwai.theater.component.search.sug.network.SearchSugListData;
import com.kwai.theater.component.search.sug.network.SearchSugPageList;
import com.kwai.theater.component.search.sug.presenter.SearchSugBackPresenter;
import com.kwai.theater.component.search.sug.presenter.SearchSugInteractionPresenter;
import com.kwai.theater.component.search.sug.presenter.SearchSugShowPresenter;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.Serializable;

public class SearchSugFragment extends RecyclerFragment<SearchSugListData, SearchSugItem, SearchSugCallerContext> implements SearchSugListener {
    /**
     * Bundle key for the serialized SearchSugPageParam, written by newInstance and read by
     * handleArguments.
     */
    private static final String KEY_SEARCH_SUG_PARAM = "KEY_SEARCH_SUG_PARAM";
    private static final String TAG = "SearchSceneSugFragment";
    /**
     * Null until handleArguments finds a SearchSugPageParam in the arguments.
     */
    private SearchSugPageParam mPageConfig;
    /**
     * Held only in memory, not in the Bundle, so it is absent if the framework recreates the
     * fragment from its arguments.
     */
    private SearchSugPageListener mSearchSugPageListener;

    public static SearchSugFragment newInstance(SearchSugPageParam searchSugPageParam, SearchSugPageListener searchSugPageListener) {
        Object proxyResult = PatchProxy.applyTwoRefs(searchSugPageParam, searchSugPageListener, null, SearchSugFragment.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (SearchSugFragment) proxyResult;
        }

        SearchSugFragment searchSugFragment = new SearchSugFragment();
        Bundle bundle = new Bundle();
        // The param can go into the Bundle because SearchSugPageParam implements Serializable.
        bundle.putSerializable(KEY_SEARCH_SUG_PARAM, searchSugPageParam);
        searchSugFragment.setArguments(bundle);
        searchSugFragment.setSugPageListener(searchSugPageListener);
        return searchSugFragment;
    }

    private void setSugPageListener(SearchSugPageListener searchSugPageListener) {
        mSearchSugPageListener = searchSugPageListener;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, SearchSugFragment.class, "8")) {
            return;
        }

        presenter.addPresenter(new SearchSugBackPresenter());
        presenter.addPresenter(new SearchSugInteractionPresenter());
        presenter.addPresenter(new SearchSugShowPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.search_sug_fragment_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rv_content;
    }

    /**
     * Returns true only when the arguments hold a SearchSugPageParam under the key. Missing
     * arguments, a missing key or another type give false and leave mPageConfig unchanged.
     */
    @Override
    public boolean handleArguments() {
        Object proxyResult = PatchProxy.apply(this, SearchSugFragment.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        Serializable serializable = bundle.getSerializable(KEY_SEARCH_SUG_PARAM);
        if (serializable instanceof SearchSugPageParam) {
            mPageConfig = (SearchSugPageParam) serializable;
            return true;
        }

        return false;
    }

    public void hideSoftKeyboard() {
        if (PatchProxy.applyVoid(this, SearchSugFragment.class, "13")) {
            return;
        }

        // getContext() is null when the fragment is detached and getView() is null when it has no
        // view; the resulting exception, like any other Throwable here, is reported instead of
        // thrown.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS, the keyboard stays up if it was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(),
                                                       InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override
    public void logItemShow(SearchSugItem searchSugItem) {
        if (PatchProxy.applyVoidOneRefs(searchSugItem, this, SearchSugFragment.class, "14")) {
            return;
        }

        // Built with the same parameters as in onConfirm, so the show and click events for one
        // item carry a matching keyword, list module and rank.
        ConanLogExpParam builder = ConanLogExpParam.obtain()
                .setKeywordName(searchSugItem.mSearchWord)
                .setListModule("PRESET_INPUT_BAR")
                .setKeywordRank(searchSugItem.getPosition());
        // Tag type 1 becomes STARRING and 2 becomes CLASS; any other value, for example 0, sends
        // no keyword tag.
        if (searchSugItem.mSugTagType == 1) {
            builder.setKeywordTag("STARRING");
        } else if (searchSugItem.mSugTagType == 2) {
            builder.setKeywordTag("CLASS");
        }

        // Reported under page TUBE_SEARCH_SUGGESTION, the same name that getPage2 returns.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                                                     .setPageName("TUBE_SEARCH_SUGGESTION")
                                                     .setElementName("TUBE_KEYWORD")
                                                     .setElementParams(builder.build()));
    }

    @Override
    public void onConfirm(SearchSugItem searchSugItem) {
        if (PatchProxy.applyVoidOneRefs(searchSugItem, this, SearchSugFragment.class, "12")) {
            return;
        }

        ConanLogExpParam builder = ConanLogExpParam.obtain()
                .setKeywordName(searchSugItem.mSearchWord)
                .setListModule("PRESET_INPUT_BAR")
                .setKeywordRank(searchSugItem.getPosition());
        if (searchSugItem.mSugTagType == 1) {
            builder.setKeywordTag("STARRING");
        } else if (searchSugItem.mSugTagType == 2) {
            builder.setKeywordTag("CLASS");
        }

        // The click is logged first, then the keyboard is hidden and the result page opened.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                                               .setPageName("TUBE_SEARCH_SUGGESTION")
                                               .setElementName("TUBE_KEYWORD")
                                               .setElementParams(builder.build()));
        hideSoftKeyboard();
        // mSearchSugPageListener is set only by newInstance; a fragment created any other way
        // has no listener and opens no result page here.
        if (mSearchSugPageListener != null) {
            mSearchSugPageListener.openSearchResultPage(SearchSource.SUGGESTION, searchSugItem.mSearchWord);
        }
        // History is updated after the result page is opened, whether or not a listener was
        // present, under the fixed key HOME.
        SearchHistoryManager.getInstance().updateHistory("HOME", searchSugItem.mSearchWord);
    }

    @Override
    public RecyclerAdapter<SearchSugItem, ?> onCreateAdapter() {
        Object proxyResult = PatchProxy.apply(this, SearchSugFragment.class, "10");
        if (proxyResult != PatchProxyResult.class) {
            return (RecyclerAdapter) proxyResult;
        }

        // The fragment passes itself as the item listener, so item callbacks land in logItemShow
        // and onConfirm.
        return new SearchSugAdapter(this, mCallerContext, mRecyclerView, this);
    }

    @Override
    public PageList<SearchSugListData, SearchSugItem> onCreatePageList() {
        Object proxyResult = PatchProxy.apply(this, SearchSugFragment.class, "9");
        if (proxyResult != PatchProxyResult.class) {
            return (PageList) proxyResult;
        }

        // mPageConfig is null here if handleArguments has not stored one.
        return new SearchSugPageList(mPageConfig);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, SearchSugFragment.class, "11")) {
            return;
        }

        super.onDestroyView();
        Logger.e(TAG, "onDestroyView");
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, SearchSugFragment.class, "3")) {
            return;
        }

        super.onMainStart();
        // Reports a suggestion page show each time onMainStart runs, after the base class's
        // handling.
        SearchMonitor.reportSearchSugShow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, SearchSugFragment.class, "2")) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public SearchSugCallerContext onCreateCallerContext() {
        Object proxyResult = PatchProxy.apply(this, SearchSugFragment.class, "5");
        if (proxyResult != PatchProxyResult.class) {
            return (SearchSugCallerContext) proxyResult;
        }

        SearchSugCallerContext searchSugCallerContext = new SearchSugCallerContext();
        // References are copied at creation time, so a listener set later through
        // setSugPageListener would not reach this context.
        searchSugCallerContext.mFragment = this;
        searchSugCallerContext.mPageConfig = mPageConfig;
        searchSugCallerContext.mSearchSugPageListener = mSearchSugPageListener;
        return searchSugCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(SearchSugListData searchSugListData) {
        Object proxyResult = PatchProxy.applyOneRefs(searchSugListData, this, SearchSugFragment.class, "6");
        if (proxyResult != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) proxyResult;
        }

        // Uses the constructor without a drawable id, which leaves the divider null, so this
        // decoration draws nothing.
        return new SearchSugItemItemDecoration(getContext());
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(SearchSugListData searchSugListData) {
        Object proxyResult = PatchProxy.applyOneRefs(searchSugListData, this, SearchSugFragment.class, "7");
        if (proxyResult != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) proxyResult;
        }

        return new LinearLayoutManager(getContext());
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    /**
     * Returns false, so the base fragment is told not to load further pages.
     */
    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public String getPage2() {
        return "TUBE_SEARCH_SUGGESTION";
    }

    @Override
    public boolean lazyLayoutAfterLoadData() {
        return true;
    }
}
