/*
 * Hosts the liked-episodes page as a three-column vertical grid backed by LikeDetailPageList.
 * newInstance stores a TubeLikeDetailParam in the arguments, and handleArguments reads it back
 * into mLikeDetailParam. That value then feeds both the page list and the page-level caller
 * context. The caller context built in onCreateCallerContext is kept in mCallerContext and handed
 * to LikeDetailAdapter, which copies its fields into each item context. Two page presenters,
 * update and loading, are appended to the base presenter.
 */
package com.kwai.theater.component.newmine.like;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.newmine.like.presenter.LikeDetailLoadingPresenter;
import com.kwai.theater.component.newmine.like.presenter.LikeDetailUpdatePresenter;
import com.kwai.theater.component.newmine.like.request.LikeDetailPageList;
import com.kwai.theater.component.newmine.like.request.LikeDetailResultData;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class LikeFragment extends RecyclerFragment<LikeDetailResultData, MineLikeEpisodeInfo, LikeDetailCallerContext> {
    public static final String KEY_LIKE_CHANNEL_DETAIL_PARAM = "KEY_LIKE_CHANNEL_DETAIL_PARAM";

    private TubeLikeDetailParam mLikeDetailParam;

    /**
     * 通过new fragment
     */
    public static LikeFragment newInstance() {
        // The parameter has no fields, so every instance built here carries the same empty value.
        final Bundle args = new Bundle();
        TubeLikeDetailParam param = new TubeLikeDetailParam();
        args.putSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM, param);
        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new LikeDetailUpdatePresenter());
        presenter.addPresenter(new LikeDetailLoadingPresenter());
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_like_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_like_detail_recycler_view;
    }

    @Override
    public boolean handleArguments() {
        Bundle args = getArguments();
        // Returns false when no arguments were set at all, for example for a fragment created with
        // the plain constructor instead of newInstance.
        if (args == null) {
            return false;
        }
        final Serializable paramObject = args.getSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM);
        // instanceof also rejects a null lookup, so an absent key falls through to false.
        if (paramObject instanceof TubeLikeDetailParam) {
            mLikeDetailParam = (TubeLikeDetailParam) paramObject;
            return true;
        }
        return false;
    }

    @Override
    public RecyclerAdapter<MineLikeEpisodeInfo, ?> onCreateAdapter() {
        // Passes the mCallerContext field, so onCreateCallerContext must already have set it; the
        // adapter dereferences it on every item bind.
        return new LikeDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<LikeDetailResultData, MineLikeEpisodeInfo> onCreatePageList() {
        return new LikeDetailPageList(mLikeDetailParam);
    }

    @Override
    public LikeDetailCallerContext onCreateCallerContext() {
        mCallerContext = new LikeDetailCallerContext();
        // Copies the parameter read by handleArguments; if that has not run yet, this stays null.
        mCallerContext.mLikeDetailParam = mLikeDetailParam;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(LikeDetailResultData pageList) {
        int space = ViewUtils.dip2px(mContext, 8);
        int padding = ViewUtils.dip2px(mContext, 12);
        // Passes 3, the same value the grid layout uses as its span count, together with 8dp and
        // 12dp values converted to pixels for this context.
        return new PhotoItemDecoration(3, space, padding, ViewUtils.dip2px(mContext, 12));
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(LikeDetailResultData pageList) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        return gridLayoutManager;
    }

    @Override
    public int getLoadMoreLastIndex() {
        return 5;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public String getPage2() {
        return "TUBE_MY_LIKE";
    }
}
