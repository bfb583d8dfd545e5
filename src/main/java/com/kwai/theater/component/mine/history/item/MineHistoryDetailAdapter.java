/*
 * Binds TubeInfo history entries to rows inflated from mine_history_detail_item, giving each row a
 * presenter group of click, info and show presenters. Each row gets its own
 * HistoryDetailItemCallerContext. On every bind the adapter copies the screen-level
 * HistoryDetailCallerContext and its adapter reference into that context so the presenters can
 * reach them.
 */
package com.kwai.theater.component.mine.history.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.history.HistoryDetailCallerContext;
import com.kwai.theater.component.mine.history.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.mine.history.item.presenter.MineHistoryDetailItemClickPresenter;
import com.kwai.theater.component.mine.history.item.presenter.MineHistoryDetailItemInfoPresenter;
import com.kwai.theater.component.mine.history.item.presenter.MineHistoryDetailItemShowPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class MineHistoryDetailAdapter extends RecyclerAdapter<TubeInfo, HistoryDetailItemCallerContext> {

    /**
     * Screen-level context shared by all rows; it is supplied by the caller and never replaced.
     */
    private final HistoryDetailCallerContext mHistoryDetailCallerContext;

    public MineHistoryDetailAdapter(
            KSFragment ksFragment,
            RecyclerView recyclerView,
            HistoryDetailCallerContext context
    ) {
        super(ksFragment, recyclerView);
        this.mHistoryDetailCallerContext = context;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.mine_history_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // The three child presenters share one caller context. The click presenter is added first,
        // then info, then show.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new MineHistoryDetailItemClickPresenter());
        presenter.addPresenter(new MineHistoryDetailItemInfoPresenter());
        presenter.addPresenter(new MineHistoryDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(
            @NonNull HistoryDetailItemCallerContext callerContext,
            int position
    ) {
        // super runs first so the base fields of the row context are set before the
        // history-specific ones. mRecyclerAdapter is taken from the shared context, not from this
        // adapter.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        callerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public HistoryDetailItemCallerContext onCreateCallerContext() {
        return new HistoryDetailItemCallerContext();
    }
}
