/*
 * Shows search results with one of two item layouts, chosen for the whole list by the page's
 * SearchResultCallerContext, and builds a presenter tree for each view type. Every item gets show
 * and click presenters; single-style items add a single-row info presenter, while two-column items
 * add the regular info presenter and, when auto play is enabled, a video presenter. Each item's
 * caller context points back to the page context and, at bind time, receives a result model built
 * from that page context and a reference to this adapter.
 */
package com.kwai.theater.component.search.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.diff.AdTemplateDiffCallback;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemCallerContext;
import com.kwai.theater.component.search.result.item.presenter.SearchResultTubeClickPresenter;
import com.kwai.theater.component.search.result.item.presenter.SearchResultItemInfoPresenter;
import com.kwai.theater.component.search.result.item.presenter.SearchResultItemShowPresenter;
import com.kwai.theater.component.search.result.item.presenter.SearchResultItemVideoPresenter;
import com.kwai.theater.component.search.result.item.presenter.SearchResultSingleItemInfoPresenter;
import com.kwai.theater.component.search.result.mvp.SearchResultCallerContext;
import com.kwai.theater.component.search.result.mvp.SearchResultModel;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class SearchResultAdapter extends RecyclerAdapter<DetailInfo, SearchResultItemCallerContext> {
    /**
     * Types 1 and 2 are returned and checked as literals in the methods below.
     */
    private static final int VIEW_TYPE_SINGLE = 1;
    private static final int VIEW_TYPE_TWO = 2;
    private static final int VIEW_TYPE_UNKNOWN = 0;
    private final SearchResultCallerContext mSearchResultCallerContext;
    private final SearchResultPageParam mPageParam;

    public SearchResultAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView, SearchResultCallerContext searchResultCallerContext) {
        super(baseKSFragment, recyclerView, new AdTemplateDiffCallback());
        this.mSearchResultCallerContext = searchResultCallerContext;
        this.mPageParam = searchResultCallerContext.mPageParam;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public int getItemViewType(int position) {
        // The type ignores position and depends only on mIsSingleStyle, so all items share one
        // layout.
        return this.mSearchResultCallerContext.mIsSingleStyle ? 1 : 2;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 falls through to the two-column layout.
        if (viewType == 1) {
            return ViewUtils.inflate(viewGroup, R.layout.search_result_item_single_layout, false);
        }
        return ViewUtils.inflate(viewGroup, R.layout.search_result_item_layout, false);
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public Presenter onCreatePresenter(int viewType) {
        // Child presenters are added in this order; the show and tube-click presenters go on every
        // item, and a type other than 1 or 2 would get only these two.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchResultItemShowPresenter());
        presenter.addPresenter(new SearchResultTubeClickPresenter());
        if (viewType == 1) {
            presenter.addPresenter(new SearchResultSingleItemInfoPresenter());
        } else if (viewType == 2) {
            presenter.addPresenter(new SearchResultItemInfoPresenter());
            // Auto play is read when a presenter is created, so only presenters built after the
            // flag changes reflect the new value.
            if (this.mSearchResultCallerContext.mEnableAutoPlay) {
                presenter.addPresenter(new SearchResultItemVideoPresenter());
            }
        }
        return presenter;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public SearchResultItemCallerContext onCreateCallerContext() {
        // Each item context links to the page's caller context, which item presenters can reach
        // through mHomeCallerContext.
        SearchResultItemCallerContext searchResultItemCallerContext = new SearchResultItemCallerContext();
        searchResultItemCallerContext.mHomeCallerContext = this.mSearchResultCallerContext;
        return searchResultItemCallerContext;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public void onBindRecyclerContext(SearchResultItemCallerContext searchResultItemCallerContext, int position) {
        // The base binding runs first; the result model is then rebuilt from the page context on
        // every bind, so it reflects that context as it stands at bind time.
        super.onBindRecyclerContext(searchResultItemCallerContext, position);
        searchResultItemCallerContext.resultModel = SearchResultModel.from(this.mSearchResultCallerContext);
        searchResultItemCallerContext.adapter = this;
    }
}
