/*
 * Builds the grid cells for a watch-history list of TubeInfo items. Each cell is inflated from one
 * layout and driven by a composite presenter with four child presenters. On every bind, the
 * adapter copies the page-level caller context into the per-item caller context, along with the
 * page's detail param and recycler adapter reference. Item presenters can therefore reach page
 * state through their own context without holding the fragment.
 */
package com.kwai.theater.component.newmine.history.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.newmine.history.tube.item.presenter.HistoryDetailItemClickPresenter;
import com.kwai.theater.component.newmine.history.tube.item.presenter.HistoryDetailItemCollectionPresenter;
import com.kwai.theater.component.newmine.history.tube.item.presenter.HistoryDetailItemInfoPresenter;
import com.kwai.theater.component.newmine.history.tube.item.presenter.HistoryDetailItemShowPresenter;
import com.kwai.theater.component.newmine.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class HistoryDetailAdapter
        extends RecyclerAdapter<TubeInfo, HistoryDetailItemCallerContext> {

    /**
     * Page-level context shared by every bound item. Its fields are read again on each bind, so
     * later changes to them reach items the next time they bind.
     */
    private final HistoryDetailCallerContext mHistoryDetailCallerContext;

    public HistoryDetailAdapter(KSFragment ksFragment, RecyclerView recyclerView, HistoryDetailCallerContext historyDetailCallerContext) {
        // The diff callback lets the base adapter compare old and new TubeInfo lists when the data
        // changes.
        super(ksFragment, recyclerView, new TubeInfoDiffCallback());
        mHistoryDetailCallerContext = historyDetailCallerContext;
    }

    @Override
    public View onCreateItemView(final ViewGroup parent, final int viewType) {
        return ViewUtils.inflate(parent, R.layout.mine_tube_history_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(final int viewType) {
        // viewType is ignored, so every row gets the same layout and the same four-presenter
        // chain.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HistoryDetailItemClickPresenter());
        presenter.addPresenter(new HistoryDetailItemInfoPresenter());
        presenter.addPresenter(new HistoryDetailItemCollectionPresenter());
        presenter.addPresenter(new HistoryDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(HistoryDetailItemCallerContext callerContext, int position) {
        // The base call runs first so its own context fields are set before the history-specific
        // ones are filled in.
        super.onBindRecyclerContext(callerContext, position);

        callerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        // These are copied from the page context at bind time. If the page context's fields are
        // still null when an item binds, the item gets null too; the fragment sets
        // mHistoryDetailParam in onCreateCallerContext.
        callerContext.mHistoryDetailParam = mHistoryDetailCallerContext.mHistoryDetailParam;
        callerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public HistoryDetailItemCallerContext onCreateCallerContext() {
        return new HistoryDetailItemCallerContext();
    }
}
