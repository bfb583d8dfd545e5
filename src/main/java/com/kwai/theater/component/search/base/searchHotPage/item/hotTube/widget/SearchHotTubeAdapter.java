/*
 * Feeds a list of TubeInfo rows into a RecyclerView, giving every row the same hot tube item
 * layout and a parent presenter holding info, click and show child presenters. The constructor's
 * viewType is not a RecyclerView view type: getItemViewType always reports 1, while the
 * constructor value is copied into each row's SearchHotTubeCallerContext. Each overridden factory
 * first calls PatchProxy and returns that result whenever it is anything other than the
 * PatchProxyResult.class marker.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.SearchHotTubeCallerContext;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter.SearchHotTubeItemClickPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter.SearchHotTubeItemInfoPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter.SearchHotTubeItemShowPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class SearchHotTubeAdapter extends RecyclerAdapter<TubeInfo, SearchHotTubeCallerContext> {
    /**
     * Copied into every caller context by onCreateCallerContext; the hot play presenter passes 3
     * and the hot search presenter passes 4.
     */
    private int mViewType;

    public SearchHotTubeAdapter(RecyclerView recyclerView, int viewType) {
        super(null, recyclerView);
        this.mViewType = viewType;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(SearchHotTubeAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // viewType is ignored because getItemViewType only ever reports 1, so every row uses this
        // one layout.
        return ViewUtils.inflate(parent, R.layout.layout_hot_tube_item, false);
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(SearchHotTubeAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // A new parent presenter is built on every call, with the info, click and show children
        // added in this order.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchHotTubeItemInfoPresenter());
        presenter.addPresenter(new SearchHotTubeItemClickPresenter());
        presenter.addPresenter(new SearchHotTubeItemShowPresenter());
        return presenter;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public SearchHotTubeCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, SearchHotTubeAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (SearchHotTubeCallerContext) result;
        }
        SearchHotTubeCallerContext context = new SearchHotTubeCallerContext();
        context.viewType = this.mViewType;
        return context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Constant for every position, so the per-list distinction travels only through the caller
        // context's viewType.
        return 1;
    }
}
