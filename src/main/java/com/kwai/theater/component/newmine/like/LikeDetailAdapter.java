/*
 * Adapter for the liked-episodes grid. Each item view is inflated from the like item layout and
 * driven by a composite presenter made of info, click and show child presenters. A per-item caller
 * context is created for each holder. On every bind it is filled with references taken from the
 * page-level LikeDetailCallerContext supplied at construction, so item presenters can reach page
 * state without holding the adapter. Item changes are compared through the
 * LikeEpisodeInfoDiffCallback passed to the base adapter.
 */
package com.kwai.theater.component.newmine.like;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.newmine.like.item.presenter.LikeDetailItemClickPresenter;
import com.kwai.theater.component.newmine.like.item.presenter.LikeDetailItemInfoPresenter;
import com.kwai.theater.component.newmine.like.item.presenter.LikeDetailItemShowPresenter;
import com.kwai.theater.component.newmine.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.newmine.like.request.LikeEpisodeInfoDiffCallback;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailAdapter extends RecyclerAdapter<MineLikeEpisodeInfo, LikeDetailItemCallerContext> {
    /**
     * Page-level context shared by every item. It must be non-null, because onBindRecyclerContext
     * reads fields from it on each bind.
     */
    private final LikeDetailCallerContext mLikeDetailCallerContext;


    public LikeDetailAdapter(KSFragment fragment, RecyclerView recyclerView, LikeDetailCallerContext callerContext) {
        super(fragment, recyclerView, new LikeEpisodeInfoDiffCallback());
        this.mLikeDetailCallerContext = callerContext;
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // A fresh composite is built for each call, with children added in this order: info,
        // click, then show.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new LikeDetailItemInfoPresenter());
        presenter.addPresenter(new LikeDetailItemClickPresenter());
        presenter.addPresenter(new LikeDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.theater_like_item, false);
    }

    @Override
    public LikeDetailItemCallerContext onCreateCallerContext() {
        return new LikeDetailItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(LikeDetailItemCallerContext callerContext, int position) {
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mLikeDetailCallerContext = this.mLikeDetailCallerContext;
        callerContext.mLikeDetailParam = this.mLikeDetailCallerContext.mLikeDetailParam;
        callerContext.mRecyclerAdapter = this.mLikeDetailCallerContext.mRecyclerAdapter;
    }
}
