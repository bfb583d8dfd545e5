/*
 * Adapter for the tube history grid. Each row inflates mine_tube_history_detail_item and is driven
 * by a composite presenter holding click, info and show presenters. A TubeInfoDiffCallback is
 * handed to the base adapter for item comparison. On every bind, the per-item caller context
 * receives the page-level caller context plus its detail param and recycler adapter, so item
 * presenters can reach page-wide state.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.HistoryDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.HistoryDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.HistoryDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class HistoryDetailAdapter extends
        RecyclerAdapter<TubeInfo, HistoryDetailItemCallerContext> {

    /**
     * Page-level context supplied by the fragment. Its fields are read on each bind rather than
     * copied at construction, so values set on it later are still seen by items.
     */
    private final HistoryDetailCallerContext mHistoryDetailCallerContext;

    public HistoryDetailAdapter(
            BaseKSFragment fragment,
            RecyclerView recyclerView,
            HistoryDetailCallerContext callerContext
    ) {
        // Builds a new TubeInfoDiffCallback for this adapter and passes it to the base class along
        // with the fragment and recycler view.
        super(fragment, recyclerView, new TubeInfoDiffCallback());
        this.mHistoryDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(HistoryDetailAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // Inflated with attachToRoot false, which leaves attaching the view to the RecyclerView.
        return ViewUtils.inflate(
                parent,
                R.layout.mine_tube_history_detail_item,
                false
        );
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(HistoryDetailAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // Builds a fresh presenter tree on each call. The three children are added in the order
        // click, info, show.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HistoryDetailItemClickPresenter());
        presenter.addPresenter(new HistoryDetailItemInfoPresenter());
        presenter.addPresenter(new HistoryDetailItemShowPresenter());
        return presenter;
    }

    /**
     * Returns an empty item context; its page-level fields are filled in onBindRecyclerContext.
     */
    @Override
    public HistoryDetailItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, HistoryDetailAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (HistoryDetailItemCallerContext) result;
        }
        return new HistoryDetailItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(HistoryDetailItemCallerContext callerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(HistoryDetailAdapter.class, "4", this, callerContext, position)) {
            return;
        }
        // The base bind runs first, and then the three page-level references are copied onto the
        // item context for this position.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        callerContext.mDetailParam = mHistoryDetailCallerContext.mDetailParam;
        callerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }
}
