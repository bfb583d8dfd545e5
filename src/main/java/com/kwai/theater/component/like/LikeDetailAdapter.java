/*
 * Binds liked-episode items in a RecyclerView. It inflates one item layout and gives every view
 * type the same composite of info, click and show presenters. On each bind it copies page-level
 * references into the item's context so those presenters can reach them. The diff callback passed
 * to the base class decides how list changes are applied.
 */
package com.kwai.theater.component.like;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.like.item.presenter.LikeDetailItemClickPresenter;
import com.kwai.theater.component.like.item.presenter.LikeDetailItemInfoPresenter;
import com.kwai.theater.component.like.item.presenter.LikeDetailItemShowPresenter;
import com.kwai.theater.component.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.like.request.LikeEpisodeInfoDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailAdapter extends RecyclerAdapter<LikeEpisodeInfo, LikeDetailItemCallerContext> {
    /**
     * The page-level context shared by every item. It is only read here, never replaced.
     */
    private final LikeDetailCallerContext mLikeDetailCallerContext;

    public LikeDetailAdapter(KSFragment fragment, RecyclerView recyclerView, LikeDetailCallerContext callerContext) {
        super(fragment, recyclerView, new LikeEpisodeInfoDiffCallback());
        this.mLikeDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.theater_like_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new LikeDetailItemInfoPresenter());
        presenter.addPresenter(new LikeDetailItemClickPresenter());
        presenter.addPresenter(new LikeDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(LikeDetailItemCallerContext callerContext, int position) {
        // The base binding runs first. The page-level fields are then set on every bind, because
        // item contexts may be reused across positions.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mLikeDetailCallerContext = mLikeDetailCallerContext;
        callerContext.mLikeDetailParam  = mLikeDetailCallerContext.mLikeDetailParam;
        // The adapter reference comes from the page context, so it is whatever the page stored
        // there, not necessarily this instance.
        callerContext.mRecyclerAdapter = mLikeDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public LikeDetailItemCallerContext onCreateCallerContext() {
        return new LikeDetailItemCallerContext();
    }
}
