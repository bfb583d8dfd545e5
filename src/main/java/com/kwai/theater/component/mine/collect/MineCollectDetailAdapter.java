/*
 * Fills the collect list with TubeInfo rows. Each row is inflated from the collect-detail item
 * layout. Each row is driven by one composite presenter holding click, info and show child
 * presenters. The base adapter creates a fresh CollectDetailItemCallerContext through
 * onCreateCallerContext. On every bind, onBindRecyclerContext hands that item context the
 * page-level MineCollectDetailCallerContext and an adapter reference, so item presenters can reach
 * page state.
 */
package com.kwai.theater.component.mine.collect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.collect.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.component.mine.collect.item.presenter.MineCollectDetailItemClickPresenter;
import com.kwai.theater.component.mine.collect.item.presenter.MineCollectDetailItemInfoPresenter;
import com.kwai.theater.component.mine.collect.item.presenter.MineCollectDetailItemShowPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class MineCollectDetailAdapter extends RecyclerAdapter<TubeInfo, CollectDetailItemCallerContext> {
    private final MineCollectDetailCallerContext mCollectDetailCallerContext;

    public MineCollectDetailAdapter(KSFragment baseFragment, RecyclerView recyclerView,
                                    MineCollectDetailCallerContext callerContext) {
        super(baseFragment, recyclerView);
        mCollectDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        return ViewUtils.inflate(viewGroup, R.layout.mine_collection_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // viewType is ignored, so every row gets the same three child presenters.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new MineCollectDetailItemClickPresenter());
        presenter.addPresenter(new MineCollectDetailItemInfoPresenter());
        presenter.addPresenter(new MineCollectDetailItemShowPresenter());

        return presenter;
    }

    @Override
    public void onBindRecyclerContext(CollectDetailItemCallerContext callerContext, int position) {
        // The base bind runs first, so the collect-specific fields are set on top of the base
        // context state.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mCollectDetailCallerContext = mCollectDetailCallerContext;
        // The adapter reference is read from the page context's field, not taken from this
        // instance.
        callerContext.mRecyclerAdapter = mCollectDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public CollectDetailItemCallerContext onCreateCallerContext() {
        return new CollectDetailItemCallerContext();
    }
}
