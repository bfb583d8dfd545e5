/*
 * Adapter for the liked-episodes grid, built on the shared RecyclerAdapter with a diff callback
 * for list updates. Each item view is inflated from the like item layout and driven by a presenter
 * group for info, click and show handling. Every item caller context is linked back to the
 * fragment-level caller context, so item presenters can reach the shared detail param and adapter.
 */
package com.kwai.theater.component.mine.subTab.like;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.like.item.presenter.LikeDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.like.item.presenter.LikeDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.like.item.presenter.LikeDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.mine.subTab.like.request.LikeEpisodeInfoDiffCallback;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailAdapter extends RecyclerAdapter<MineLikeEpisodeInfo, LikeDetailItemCallerContext> {
    /**
     * Fragment-level context shared by every item, copied into each item context when it is bound.
     */
    private final LikeDetailCallerContext mLikeDetailCallerContext;

    public LikeDetailAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView,
                                 LikeDetailCallerContext callerContext) {
        // The diff callback is what the base adapter uses to compare old and new
        // MineLikeEpisodeInfo lists.
        super(baseKSFragment, recyclerView, new LikeEpisodeInfoDiffCallback());
        mLikeDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(LikeDetailAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // The item view is inflated without being attached to the parent, because the RecyclerView
        // attaches it itself.
        return ViewUtils.inflate(parent, R.layout.theater_like_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(LikeDetailAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // Presenters are added in the order info, click, show, inside one parent presenter per
        // view.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new LikeDetailItemInfoPresenter());
        presenter.addPresenter(new LikeDetailItemClickPresenter());
        presenter.addPresenter(new LikeDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(LikeDetailItemCallerContext itemCallerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(LikeDetailAdapter.class, "4", this, itemCallerContext, position)) {
            return;
        }
        // The base binding runs first, and the shared references are set afterwards so they are in
        // place for this position.
        super.onBindRecyclerContext(itemCallerContext, position);
        itemCallerContext.mLikeDetailCallerContext = mLikeDetailCallerContext;
        itemCallerContext.mLikeDetailParam = mLikeDetailCallerContext.mLikeDetailParam;
        // This is the adapter stored on the fragment context, not necessarily this instance.
        itemCallerContext.mRecyclerAdapter = mLikeDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public LikeDetailItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, LikeDetailAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (LikeDetailItemCallerContext) result;
        }
        // A bare context is returned here, and its shared fields are filled only later in
        // onBindRecyclerContext.
        LikeDetailItemCallerContext callerContext = new LikeDetailItemCallerContext();
        return callerContext;
    }
}
