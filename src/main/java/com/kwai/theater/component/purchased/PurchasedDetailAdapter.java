/*
 * Adapter for the purchased detail list. Each row inflates one item layout and gets a composite
 * presenter made of info, click and show presenters, plus a per-row caller context that carries
 * page-level objects. The PurchasedInfoDiffCallback handed to the base adapter is used to compare
 * items when the list updates.
 */
package com.kwai.theater.component.purchased;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.subTab.purchased.adapter.PurchasedInfoDiffCallback;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemCallerContext;
import com.kwai.theater.component.purchased.item.presenter.PurchasedDetailItemClickPresenter;
import com.kwai.theater.component.purchased.item.presenter.PurchasedDetailItemInfoPresenter;
import com.kwai.theater.component.purchased.item.presenter.PurchasedDetailItemShowPresenter;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailAdapter extends RecyclerAdapter<PurchasedInfo, PurchasedDetailItemCallerContext> {

    private final PurchasedDetailCallerContext mPurchasedDetailCallerContext;

    public PurchasedDetailAdapter(
            KSFragment fragment,
            RecyclerView recyclerView,
            PurchasedDetailCallerContext purchasedDetailCallerContext) {
        super(fragment, recyclerView, new PurchasedInfoDiffCallback());
        mPurchasedDetailCallerContext = purchasedDetailCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        return ViewUtils.inflate(parent, R.layout.ksad_tube_purchased_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // Builds a fresh parent presenter on each call, so rows share no presenter instances.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new PurchasedDetailItemInfoPresenter());
        presenter.addPresenter(new PurchasedDetailItemClickPresenter());
        presenter.addPresenter(new PurchasedDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(PurchasedDetailItemCallerContext context, int recyclerViewPosition) {
        // The base bind runs first. Then the page's caller context, detail param and adapter are
        // copied into the row context so item presenters can reach them; the adapter reference
        // comes from the page context, not from this instance.
        super.onBindRecyclerContext(context, recyclerViewPosition);
        context.mPurchasedDetailCallerContext = mPurchasedDetailCallerContext;
        context.mPurchasedDetailParam = mPurchasedDetailCallerContext.mPurchasedDetailParam;
        context.mRecyclerAdapter = mPurchasedDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public PurchasedDetailItemCallerContext onCreateCallerContext() {
        // One new context per row, filled in by onBindRecyclerContext.
        return new PurchasedDetailItemCallerContext();
    }
}
