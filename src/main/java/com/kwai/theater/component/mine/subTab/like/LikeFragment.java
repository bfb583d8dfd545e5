/*
 * Fragment that lists the user's liked episodes in a three-column vertical grid. newInstance
 * stores a TubeLikeDetailParam in the arguments, and handleArguments reads it back into
 * mLikeDetailParam. That param then goes to the page list and to the caller context, which the
 * adapter shares with every item. The update and loading presenters are attached on top of the
 * base presenter. The param reaches the page list and caller context only if handleArguments has
 * stored it before those factory methods run.
 */
package com.kwai.theater.component.mine.subTab.like;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.like.mvp.LikeDetailCallerContext;
import com.kwai.theater.component.mine.subTab.like.presenter.LikeDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.like.presenter.LikeDetailUpdatePresenter;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailPageList;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailResultData;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class LikeFragment extends RecyclerFragment<LikeDetailResultData, MineLikeEpisodeInfo, LikeDetailCallerContext> {

    /**
     * Bundle key under which the serialized detail param is stored and later read.
     */
    public static final String KEY_LIKE_CHANNEL_DETAIL_PARAM = "KEY_LIKE_CHANNEL_DETAIL_PARAM";

    private TubeLikeDetailParam mLikeDetailParam;

    /**
     * Preferred way to create the fragment, because handleArguments returns false when the
     * arguments or the param are missing.
     */
    public static LikeFragment newInstance() {
        Object result = PatchProxy.apply(null, LikeFragment.class, "1");
        if (result != PatchProxyResult.class)
            return (LikeFragment) result;

        Bundle bundle = new Bundle();
        TubeLikeDetailParam tubeLikeDetailParam = new TubeLikeDetailParam();

        // A fresh, field-less param is stored each time, so every instance starts from the same
        // settings.
        bundle.putSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM, tubeLikeDetailParam);

        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, LikeFragment.class, "8"))
            return;

        // The update presenter is added before the loading presenter.
        presenter.addPresenter(new LikeDetailUpdatePresenter());
        presenter.addPresenter(new LikeDetailLoadingPresenter());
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
        Object result = PatchProxy.apply(this, LikeFragment.class, "2");
        if (result != PatchProxyResult.class)
            return (Boolean) result;

        Bundle arguments = getArguments();
        if (arguments == null) return false;

        Serializable serializable = arguments.getSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM);
        // Any other or missing value under the key makes handleArguments return false and leaves
        // mLikeDetailParam unset.
        if ((serializable instanceof TubeLikeDetailParam)) {
            mLikeDetailParam = ((TubeLikeDetailParam) serializable);
            return true;
        }
        return false;
    }

    @Override
    public RecyclerAdapter<MineLikeEpisodeInfo, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, LikeFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter<MineLikeEpisodeInfo, ?>) result;
        }

        // mCallerContext is the object assigned in onCreateCallerContext, so that method has to
        // run before this one for the adapter to get a non-null context.
        return new LikeDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<LikeDetailResultData, MineLikeEpisodeInfo> onCreatePageList() {
        Object result = PatchProxy.apply(this, LikeFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (PageList<LikeDetailResultData, MineLikeEpisodeInfo>) result;
        }
        // The page list receives the same param object as the caller context.
        return new LikeDetailPageList(mLikeDetailParam);
    }

    @Override
    public LikeDetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, LikeFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return ((LikeDetailCallerContext) result);
        }
        // The context is kept in mCallerContext as well as returned, so onCreateAdapter can pass
        // it on.
        mCallerContext = new LikeDetailCallerContext();
        mCallerContext.mLikeDetailParam = mLikeDetailParam;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(LikeDetailResultData resultData) {
        Object result = PatchProxy.applyOneRefs(resultData, this, LikeFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return ((RecyclerView.ItemDecoration) result);
        }
        // An 8dp value and two 12dp values are converted to pixels for the current screen density;
        // the 3 matches the grid's column count.
        int dp2 = ViewUtils.dip2px(mContext, 8.0f);
        return new PhotoItemDecoration(3,
                dp2,
                ViewUtils.dip2px(mContext, 12.0f),
                ViewUtils.dip2px(mContext, 12.0f));
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager
    onCreateLayoutManager(LikeDetailResultData resultData) {
        Object result = PatchProxy.applyOneRefs(resultData, this, LikeFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return ((RecyclerView.LayoutManager) result);
        }

        // Arguments are span count 3, orientation 1 (vertical) and no reverse layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, 1, false);
        return gridLayoutManager;
    }

    @Override
    public boolean enableLazy() {
        // Content is not loaded lazily.
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        // Opts in to the base fragment's user-visible-hint handling.
        return true;
    }

    @Override
    public int getLoadMoreLastIndex() {
        // The value 5 is what the base class uses as its load-more last index.
        return 5;
    }

    @Override
    public String getPage2() {
        // Page identifier this fragment reports as its second-level page name.
        return "TUBE_MY_LIKE";
    }
}
