/*
 * Adapts PurchasedInfo items into grid cells, each driven by its own presenter tree and per-item
 * caller context. Every item gets the same view layout and the same info, click and show
 * presenters, whatever its view type. On bind, each item context is linked to the page-level
 * PurchasedDetailCallerContext and receives its param and adapter reference, so item presenters
 * can reach page state. List diffs use PurchasedInfoDiffCallback.
 */
package com.kwai.theater.component.mine.subTab.purchased.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.PurchasedDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.PurchasedDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.PurchasedDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedDetailCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailAdapter extends RecyclerAdapter<PurchasedInfo,
        PurchasedDetailItemCallerContext> {

    /**
     * Page-level context shared by all items; it must be non-null because onBindRecyclerContext
     * reads fields from it.
     */
    private final PurchasedDetailCallerContext mPurchasedDetailCallerContext;

    public PurchasedDetailAdapter(BaseKSFragment baseFragment,
                                  RecyclerView recyclerView, PurchasedDetailCallerContext callerContext) {
        // Item changes are diffed with equals through PurchasedInfoDiffCallback.
        super(baseFragment, recyclerView, new PurchasedInfoDiffCallback());
        this.mPurchasedDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object patchResult = PatchProxy.applyObjectInt(PurchasedDetailAdapter.class, "1",
                this, parent, viewType);
        if (patchResult != PatchProxyResult.class) {
            return (View) patchResult;
        }

        // A single layout serves every viewType.
        return ViewUtils.inflate(parent, R.layout.mine_purchsed_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object patchResult = PatchProxy.applyInt(PurchasedDetailAdapter.class, "2",
                this, viewType);
        if (patchResult != PatchProxyResult.class) {
            return (Presenter) patchResult;
        }

        // A new presenter tree is built on each call; viewType is ignored, so all items get the
        // same info, click and show presenters.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new PurchasedDetailItemInfoPresenter());
        presenter.addPresenter(new PurchasedDetailItemClickPresenter());
        presenter.addPresenter(new PurchasedDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public PurchasedDetailItemCallerContext onCreateCallerContext() {
        Object patchResult = PatchProxy.apply(this, PurchasedDetailAdapter.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (PurchasedDetailItemCallerContext) patchResult;
        }

        // A fresh, empty item context; its page links are filled in by onBindRecyclerContext.
        return new PurchasedDetailItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(PurchasedDetailItemCallerContext recyclerContext, int position) {

        if (PatchProxy.applyVoidObjectInt(PurchasedDetailAdapter.class, "4", this,
                recyclerContext, position)) {
            return;
        }
        // Super runs first and the page-level links are written after it, so these three fields
        // hold the shared values on every bind.
        super.onBindRecyclerContext(recyclerContext, position);
        recyclerContext.mPurchasedDetailCallerContext = mPurchasedDetailCallerContext;
        recyclerContext.mPurchasedDetailParam = mPurchasedDetailCallerContext.mPurchasedDetailParam;
        // The adapter reference comes from the page context, not from this instance, and is
        // whatever was stored there.
        recyclerContext.mRecyclerAdapter = mPurchasedDetailCallerContext.mRecyclerAdapter;
    }
}
