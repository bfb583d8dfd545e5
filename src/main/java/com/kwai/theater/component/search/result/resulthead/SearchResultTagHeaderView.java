/*
 * A header view that holds the result page's tag rows. Every constructor leads to the
 * four-argument one. That constructor inflates the layout, finds the recyclers, and builds the
 * presenter tree, in that order, because three child presenters take recyclers in their
 * constructors. bindData wraps the page param and selections in a fresh caller context and binds
 * the tree to it. unbindView leaves the tree in place so it can be bound again. destroyView
 * discards it, and after that bindData does nothing.
 */
package com.kwai.theater.component.search.result.resulthead;

import com.kwai.theater.component.search.ViewIds;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultTagCallerContext;
import com.kwai.theater.component.search.result.resulthead.presenter.SearchResultDetailTagPresenter;
import com.kwai.theater.component.search.result.resulthead.presenter.SearchResultDividerPresenter;
import com.kwai.theater.component.search.result.resulthead.presenter.SearchResultMaleTagPresenter;
import com.kwai.theater.component.search.result.resulthead.presenter.SearchResultSearchTagPresenter;
import com.kwai.theater.component.search.result.resulthead.presenter.SearchResultSortTagPresenter;
import com.kwai.theater.component.search.result.resulthead.presenter.SearchResultTagFilterPresenter;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTagHeaderView extends FrameLayout {
    /**
     * Root of the presenter tree; becomes null in destroyView, which turns later bindData and
     * unbindView calls into no-ops.
     */
    private Presenter mPresenter;
    private RecyclerView mSortRecycler;
    private RecyclerView mStatusRecycler;
    private RecyclerView mTagRecycler;
    private RecyclerView mWordsRecycler;

    public SearchResultTagHeaderView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Child presenters are added in a fixed order, and create(this) runs once, with this header
     * view, after every child has been added.
     */
    private void bindPresenter() {
        if (PatchProxy.applyVoid(this, SearchResultTagHeaderView.class, "2")) {
            return;
        }
        this.mPresenter = new Presenter();
        this.mPresenter.addPresenter(new SearchResultTagFilterPresenter());
        this.mPresenter.addPresenter(new SearchResultSortTagPresenter());
        // The recyclers passed here must already be assigned, which is why the constructor calls
        // bindView before this method.
        this.mPresenter.addPresenter(new SearchResultDetailTagPresenter(this.mWordsRecycler));
        this.mPresenter.addPresenter(new SearchResultMaleTagPresenter(this.mStatusRecycler));
        this.mPresenter.addPresenter(new SearchResultSearchTagPresenter(this.mSortRecycler));
        Presenter presenter = this.mPresenter;
        presenter.addPresenter(new SearchResultDividerPresenter());
        this.mPresenter.create(this);
    }

    private void bindView() {
        if (PatchProxy.applyVoid(this, SearchResultTagHeaderView.class, "3")) {
            return;
        }
        this.mTagRecycler = findViewById(ViewIds.tag_recycler);
        this.mWordsRecycler = findViewById(ViewIds.words_recycler);
        this.mStatusRecycler = findViewById(ViewIds.status_recycler);
        this.mSortRecycler = findViewById(ViewIds.sort_recycler);
    }

    /**
     * Each call builds a new caller context, so no state is shared between binds. Example: a null
     * or empty list becomes a new empty ArrayList, so the presenters always get a non-null common
     * selection list; selectInfo is stored as the tag options unchanged.
     */
    public void bindData(SearchResultPageParam searchResultPageParam, List<SelectInfo> list, SelectInfo selectInfo) {
        if (PatchProxy.applyVoidThreeRefs(searchResultPageParam, list, selectInfo, this, SearchResultTagHeaderView.class, "4")) {
            return;
        }
        Presenter presenter = this.mPresenter;
        if (presenter == null) {
            return;
        }
        SearchResultTagCallerContext searchResultTagCallerContext = new SearchResultTagCallerContext();
        searchResultTagCallerContext.mTagOptions = selectInfo;
        if (!CollectionUtils.isEmpty(list)) {
            searchResultTagCallerContext.mCommonSelectInfos = list;
        } else {
            searchResultTagCallerContext.mCommonSelectInfos = new ArrayList();
        }
        searchResultTagCallerContext.mPageParam = searchResultPageParam;
        // Binds the whole tree at once to the newly built context.
        presenter.bind(searchResultTagCallerContext);
    }

    /**
     * Destroys the tree and drops the reference, so a destroyed header cannot be rebound.
     */
    public void destroyView() {
        if (PatchProxy.applyVoid(this, SearchResultTagHeaderView.class, "6")) {
            return;
        }
        Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.destroy();
        }
        this.mPresenter = null;
    }

    /**
     * Only unbinds, keeping the presenter so a later bindData can reuse the same tree.
     */
    public void unbindView() {
        if (PatchProxy.applyVoid(this, SearchResultTagHeaderView.class, "5")) {
            return;
        }
        Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.unbind();
        }
    }

    public SearchResultTagHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchResultTagHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    /**
     * The shorter constructors reach this one with style attribute and style resource set to 0.
     */
    public SearchResultTagHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        if (PatchProxy.isSupport(SearchResultTagHeaderView.class) && PatchProxy.applyVoidFourRefs(context, attributeSet, Integer.valueOf(i), Integer.valueOf(i2), this, SearchResultTagHeaderView.class, "1")) {
            return;
        }
        // The layout is attached to this FrameLayout, so its recyclers become children that
        // bindView can find with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_result_tag_view, this, true);
        bindView();
        bindPresenter();
    }
}
