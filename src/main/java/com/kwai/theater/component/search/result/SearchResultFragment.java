/*
 * Shows search results in a recycler view whose layout depends on the SearchResultData handed to
 * the layout hooks: a single-column list for single style, otherwise a two-column staggered grid
 * with spaced items. newInstance puts a SearchResultPageParam into the arguments Bundle, and
 * handleArguments reads it back into mPageParam. The page list that loads data, the caller
 * context, the log parameters and the page name all read that field. The caller context carries
 * the param, this fragment, a new play controller and the listener, and is passed to the adapter
 * alongside the recycler view.
 */
package com.kwai.theater.component.search.result;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.result.mvp.SearchResultCallerContext;
import com.kwai.theater.component.search.result.presenter.SearchResultAddHeaderPresenter;
import com.kwai.theater.component.search.result.presenter.SearchResultBackPresenter;
import com.kwai.theater.component.search.result.presenter.SearchResultLoadingPresenter;
import com.kwai.theater.component.search.result.presenter.SearchResultPageVideoPresenter;
import com.kwai.theater.component.search.result.presenter.SearchResultQueryPresenter;
import com.kwai.theater.component.search.result.presenter.SearchResultShowPresenter;
import com.kwai.theater.component.search.result.reuqest.SearchResultData;
import com.kwai.theater.component.search.result.reuqest.SearchResultPageList;
import com.kwai.theater.component.search.result.utils.SearchResultLogUtils;
import com.kwai.theater.component.search.result.video.SearchPagePlayController;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;

public class SearchResultFragment extends RecyclerFragment<SearchResultData, DetailInfo, SearchResultCallerContext> {
    /**
     * Bundle key used both to store the param in newInstance and to read it back in
     * handleArguments.
     */
    private static final String KEY_SEARCH_RESULT_PARAM = "KEY_SEARCH_RESULT_PARAM";
    /**
     * Wall-clock milliseconds taken when the view is created.
     */
    private long mLaunchTime;
    /**
     * Null until handleArguments finds a SearchResultPageParam in the arguments; getPage2 and
     * onViewCreated check for null before reading it.
     */
    @Nullable
    private SearchResultPageParam mPageParam;
    /**
     * Held only in this field, not in the arguments Bundle, so it exists only on the instance that
     * newInstance configured.
     */
    private SearchResultPageListener mSearchResultPageListener;

    /**
     * The param travels through the Bundle as a Serializable, while the listener is assigned
     * directly on the new instance.
     */
    public static SearchResultFragment newInstance(SearchResultPageParam pageParam, SearchResultPageListener searchResultPageListener) {
        // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // object is returned instead of running the body; the other overrides below follow the
        // same pattern.
        Object result = PatchProxy.applyTwoRefs(pageParam, searchResultPageListener, null, SearchResultFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (SearchResultFragment) result;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SEARCH_RESULT_PARAM, pageParam);
        searchResultFragment.setArguments(bundle);
        searchResultFragment.setSearchResultPageListener(searchResultPageListener);
        return searchResultFragment;
    }

    private void setSearchResultPageListener(SearchResultPageListener searchResultPageListener) {
        this.mSearchResultPageListener = searchResultPageListener;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // The void form reports true when the body should be skipped.
        if (PatchProxy.applyVoidOneRefs(presenter, this, SearchResultFragment.class, "6")) {
            return;
        }
        // The base presenters are added before these, so the page-specific ones follow them in the
        // chain.
        super.appendPresenter(presenter);
        presenter.addPresenter(new SearchResultLoadingPresenter());
        presenter.addPresenter(new SearchResultShowPresenter());
        presenter.addPresenter(new SearchResultQueryPresenter());
        presenter.addPresenter(new SearchResultBackPresenter());
        // The header presenter is added only when the tag result page was requested and the
        // isShowFilter config is on; both must be true.
        if (this.mPageParam.needOpenSearchTagResult && SdkConfigManager.getBooleanConfig(ConfigList.isShowFilter)) {
            presenter.addPresenter(new SearchResultAddHeaderPresenter());
        }
        // Added last in every case, after the optional header presenter.
        presenter.addPresenter(new SearchResultPageVideoPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.search_result_fragment_layout;
    }

    @Override
    public String getPage2() {
        SearchResultPageParam pageParam = this.mPageParam;
        // For example, a null param gives "TUBE_SEARCH_RESULT", and a param with
        // needOpenSearchTagResult set to true gives "TUBE_CLASS_LANDING_PAGE".
        return (pageParam == null || !pageParam.needOpenSearchTagResult) ? "TUBE_SEARCH_RESULT" : "TUBE_CLASS_LANDING_PAGE";
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, SearchResultFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Builds the log parameter string from the search word plus the page and module sources
        // that SearchResultLogUtils derives from the same param.
        return ConanLogExpParam.obtain().setKeyword(this.mPageParam.mSearchWord).setPageSource(SearchResultLogUtils.getLogPageSource(this.mPageParam)).setModuleSource(SearchResultLogUtils.getLogModuleSource(this.mPageParam)).build();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.search_result_recycler_view;
    }

    @Override
    public boolean handleArguments() {
        Object result = PatchProxy.apply(this, SearchResultFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Bundle arguments = getArguments();
        // Returns false without a Bundle, leaving mPageParam null.
        if (arguments == null) {
            return false;
        }
        Serializable serializable = arguments.getSerializable(KEY_SEARCH_RESULT_PARAM);
        // instanceof also rejects a missing entry, because getSerializable then yields null; only
        // a real SearchResultPageParam makes this return true.
        if (serializable instanceof SearchResultPageParam) {
            this.mPageParam = (SearchResultPageParam) serializable;
            return true;
        }
        return false;
    }

    @Override
    public boolean lazyLayoutAfterLoadData() {
        return true;
    }

    @Override
    public RecyclerAdapter<DetailInfo, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, SearchResultFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter) result;
        }
        // The adapter gets the same caller context the presenters share, so the style flags set in
        // onCreateItemDecoration are visible to it.
        return new SearchResultAdapter(this, this.mRecyclerView, this.mCallerContext);
    }

    @Override
    public PageList<SearchResultData, DetailInfo> onCreatePageList() {
        Object result = PatchProxy.apply(this, SearchResultFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (PageList) result;
        }
        // The page list is built from the same param, so the query it loads matches what the page
        // logs and names.
        return new SearchResultPageList(this.mPageParam);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, SearchResultFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, bundle);
        // Taken after super.onViewCreated returns, so the time marks the point when the base view
        // setup is complete.
        this.mLaunchTime = System.currentTimeMillis();
        SearchMonitor.reportSearchResultShow();
        RunLogTrace runLogTrace = RunLogTrace.INSTANCE;
        runLogTrace.recordPageShow("search_result_page");
        HashMap params = new HashMap();
        SearchResultPageParam searchResultPageParam = this.mPageParam;
        // With no param the map stays empty, but the path below is still recorded.
        if (searchResultPageParam != null) {
            params.put("searchWord", searchResultPageParam.mSearchWord);
            SearchSource searchSource = this.mPageParam.mSearchSource;
            // A missing search source is logged as an empty string, never as null.
            String searchSourceName = "";
            if (searchSource != null) {
                searchSourceName = searchSource.toString();
            }
            params.put("searchSource", searchSourceName);
            // The boolean is stored as the text "true" or "false".
            params.put("needOpenSearchTagResult", String.valueOf(this.mPageParam.needOpenSearchTagResult));
        }
        runLogTrace.recordPath("open_search_result_page", params);
    }

    @Override
    public SearchResultCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, SearchResultFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (SearchResultCallerContext) result;
        }
        SearchResultCallerContext searchResultCallerContext = new SearchResultCallerContext();
        searchResultCallerContext.mPageParam = this.mPageParam;
        searchResultCallerContext.mSearchResultFragment = this;
        // Each caller context gets its own new play controller, which is not shared with other
        // fragment instances.
        searchResultCallerContext.mSearchResultPagePlayController = new SearchPagePlayController();
        searchResultCallerContext.mSearchResultPageListener = this.mSearchResultPageListener;
        return searchResultCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(SearchResultData searchResultData) {
        Object result = PatchProxy.applyOneRefs(searchResultData, this, SearchResultFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result;
        }
        // Null data gives no decoration and leaves the style flags in the caller context
        // unchanged.
        if (searchResultData == null) {
            return null;
        }
        // The flags are stored before the single-style return, so single-style pages record them
        // too.
        this.mCallerContext.mIsSingleStyle = searchResultData.isSingleStyle();
        this.mCallerContext.mEnableAutoPlay = searchResultData.enableAutoPlay;
        if (searchResultData.isSingleStyle()) {
            return null;
        }
        // A two-column decoration with 8dp, 8dp and 4dp spacing converted to pixels for this
        // context; it matches the two-span grid built in onCreateLayoutManager.
        return new PhotoItemDecoration(2, ViewUtils.dip2px(this.mContext, 8.0f), ViewUtils.dip2px(this.mContext, 8.0f), ViewUtils.dip2px(this.mContext, 4.0f));
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(SearchResultData searchResultData) {
        Object result = PatchProxy.applyOneRefs(searchResultData, this, SearchResultFragment.class, "8");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        // Null data falls through to the grid, so only data that says it is single style gets a
        // linear list.
        if (searchResultData != null && searchResultData.isSingleStyle()) {
            return new LinearLayoutManager(this.mContext);
        }
        // Two spans; the 1 is StaggeredGridLayoutManager.VERTICAL.
        return new StaggeredGridLayoutManager(2, 1);
    }
}
