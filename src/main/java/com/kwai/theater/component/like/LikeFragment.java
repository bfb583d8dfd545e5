/*
 * Shows the user's liked episodes in a three-column grid. newInstance stores a TubeLikeDetailParam
 * in the arguments, and handleArguments reads it back into mLikeDetailParam. onCreatePageList and
 * onCreateCallerContext both pass that field on, so they receive null if they run before
 * handleArguments has succeeded. The page-level presenters added in appendPresenter, and the
 * per-item presenters set up by the adapter, share the caller context created here.
 */
package com.kwai.theater.component.like;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.like.presenter.LikeDetailLoadingPresenter;
import com.kwai.theater.component.like.presenter.LikeDetailShowPresenter;
import com.kwai.theater.component.like.presenter.LikeDetailUpdatePresenter;
import com.kwai.theater.component.like.request.LikeDetailPageList;
import com.kwai.theater.component.like.request.LikeDetailResultData;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class LikeFragment extends RecyclerFragment<LikeDetailResultData, LikeEpisodeInfo, LikeDetailCallerContext> {
    /**
     * The Bundle key shared by newInstance and handleArguments. Both sides must use the same
     * constant.
     */
    public static final String KEY_LIKE_CHANNEL_DETAIL_PARAM = "KEY_LIKE_CHANNEL_DETAIL_PARAM";

    private TubeLikeDetailParam mLikeDetailParam;

    public static LikeFragment newInstance(TubeLikeDetailParam params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM, params);
        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new LikeDetailShowPresenter());
        presenter.addPresenter(new LikeDetailUpdatePresenter());
        presenter.addPresenter(new LikeDetailLoadingPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.theater_like_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_like_detail_recycler_view;
    }

    @Override
    public boolean handleArguments() {
        Bundle bundle = getArguments();
        // Returns false when there are no arguments or when the stored value is missing or of
        // another type.
        if (bundle == null) {
            return false;
        }
        Serializable params = bundle.getSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM);
        if (params instanceof TubeLikeDetailParam) {
            mLikeDetailParam = (TubeLikeDetailParam) params;
            return true;
        }
        return false;
    }

    @Override
    public RecyclerAdapter<LikeEpisodeInfo, ?> onCreateAdapter() {
        return new LikeDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<LikeDetailResultData, LikeEpisodeInfo> onCreatePageList() {
        return new LikeDetailPageList(mLikeDetailParam);
    }

    @Override
    public LikeDetailCallerContext onCreateCallerContext() {
        // Stores the new context in mCallerContext as well as returning it, so onCreateAdapter can
        // hand that same instance to the adapter.
        mCallerContext = new LikeDetailCallerContext();
        mCallerContext.mLikeDetailParam = mLikeDetailParam;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(LikeDetailResultData data) {
        // Must match the span count of 3 given to the GridLayoutManager below, or the spacing
        // would be computed for the wrong number of columns.
        int spanCount = 3;
        int itemSpace = ViewUtils.dip2px(mContext, 12);
        int lineSpace = ViewUtils.dip2px(mContext, 12);
        // Column and row gaps are both 12dp, and the footer spacing is 4dp, all converted to
        // pixels for the current display.
        int footerViewSize = ViewUtils.dip2px(mContext, 4);
        return new PhotoItemDecoration(spanCount, itemSpace, lineSpace, footerViewSize);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(LikeDetailResultData data) {
        return new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public int getLoadMoreLastIndex() {
        return 5;
    }

    @Override
    public String getPage2() {
        return "TUBE_MY_LIKE";
    }
}
