/*
 * Binds TubeInfo items into the chase tube grid and diffs them with TubeInfoDiffCallback. Each row
 * inflates the collect detail item layout. It gets one presenter tree with click, info and show
 * presenters. On each bind, the fragment's shared CollectDetailCallerContext is copied into the
 * item's own caller context. That way every item presenter reads the same detail param and adapter
 * reference as the page-level presenters.
 */
package com.kwai.theater.component.mine.subTab.chase.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.chase.tube.item.presenter.CollectDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.presenter.CollectDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.presenter.CollectDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubeCollectDetailAdapter extends RecyclerAdapter<TubeInfo, CollectDetailItemCallerContext> {

    /**
     * The fragment-level context shared by all items; it is held, not copied, so later changes to
     * it are seen on the next bind.
     */
    private final CollectDetailCallerContext mCollectDetailCallerContext;

    public TubeCollectDetailAdapter(@NonNull BaseKSFragment parentFragment,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull CollectDetailCallerContext collectDetailCallerContext) {
        super(parentFragment, recyclerView, new TubeInfoDiffCallback());
        mCollectDetailCallerContext = collectDetailCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        // Every view type gets the same item layout, inflated without attaching to the parent.
        return ViewUtils.inflate(parent, R.layout.mine_collect_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // A new root presenter is built per call, holding the click, info and show presenters in
        // that order.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new CollectDetailItemClickPresenter());
        presenter.addPresenter(new CollectDetailItemInfoPresenter());
        presenter.addPresenter(new CollectDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(CollectDetailItemCallerContext callerContext, int position) {
        // The base binding runs first; the shared fields are then set on the item context.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mCollectDetailCallerContext = mCollectDetailCallerContext;
        // The detail param and adapter reference come from the shared context, not from this
        // adapter instance.
        callerContext.mDetailParam = mCollectDetailCallerContext.mDetailParam;
        callerContext.mRecyclerAdapter = mCollectDetailCallerContext.mRecyclerAdapter;

    }

    /**
     * Each item gets a fresh, empty caller context, which onBindRecyclerContext then fills.
     */
    @Override
    public CollectDetailItemCallerContext onCreateCallerContext() {
        return new CollectDetailItemCallerContext();
    }
}
