/*
 * Builds the rows of the drama history list. Each row view is inflated from one layout, and its
 * presenters are composed under a single root Presenter. At every bind the row's item context
 * receives references taken from the page context.
 */
package com.kwai.theater.component.history.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.history.tube.item.presenter.HistoryDetailItemClickPresenter;
import com.kwai.theater.component.history.tube.item.presenter.HistoryDetailItemCollectionPresenter;
import com.kwai.theater.component.history.tube.item.presenter.HistoryDetailItemInfoPresenter;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

/**
 * Adapter for the drama watch history rows (TubeHistoryDetailFragment); each item gets the page
 * context plus its click, info and collection presenters, as the novel history's adapter does.
 */
public class HistoryDetailAdapter extends RecyclerAdapter<TubeInfo, HistoryDetailItemCallerContext> {

    /**
     * Page-level context shared by every row; it is set once in the constructor.
     */
    private final HistoryDetailCallerContext mHistoryDetailCallerContext;

    public HistoryDetailAdapter(KSFragment fragment, RecyclerView recyclerView,
            HistoryDetailCallerContext callerPageContext) {
        // List updates are diffed with TubeInfoDiffCallback through the base adapter.
        super(fragment, recyclerView, new TubeInfoDiffCallback());
        mHistoryDetailCallerContext = callerPageContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils.inflate(viewGroup, R.layout.mine_tube_history_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // viewType is not read, so every row gets the same three presenters in this order.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HistoryDetailItemClickPresenter());
        presenter.addPresenter(new HistoryDetailItemInfoPresenter());
        presenter.addPresenter(new HistoryDetailItemCollectionPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(HistoryDetailItemCallerContext itemCallerContext, int position) {
        // The base binding runs first, then the page references are copied. This happens on every
        // bind, so a recycled item context picks up the current values.
        super.onBindRecyclerContext(itemCallerContext, position);
        // The item presenters read the page's param, adapter and edit state from the item context.
        itemCallerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        // These are copied by reference at bind time. If the page context later replaces its param
        // or adapter, rows bound earlier keep the old ones until they are bound again.
        itemCallerContext.mHistoryDetailParam = mHistoryDetailCallerContext.mHistoryDetailParam;
        itemCallerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public HistoryDetailItemCallerContext onCreateCallerContext() {
        return new HistoryDetailItemCallerContext();
    }
}
