/*
 * List fragment that shows the user's liked series as a vertical three-column grid. newInstance
 * stores a TubeLikeDetailParam in the arguments, and parseArguments reads it back into param. Both
 * createRequest and createListPresenter pass that param on, so they see null if parseArguments has
 * not yet succeeded. createListPresenter also stores the presenter in listPresenter. createAdapter
 * hands whatever listPresenter holds at that moment to MineLikeAdapter, and the adapter then gives
 * it to every row. bindPresenter adds the page-level and data-level presenters to the fragment's
 * presenter.
 */
package com.kwai.theater.component.mine.subTab.like;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.BaseListFragment;
import com.kwai.theater.component.base.pagelist.PageListController;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.SpacingItemDecoration;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.component.mine.subTab.like.mvp.MineLikeListPresenter;
import com.kwai.theater.component.mine.subTab.like.presenter.MineLikeDataPresenter;
import com.kwai.theater.component.mine.subTab.like.presenter.MineLikePagePresenter;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailResultData;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeRequest;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

import java.io.Serializable;

public class MineLikeFragment extends
        BaseListFragment<LikeDetailResultData, MineLikeEpisodeInfo, MineLikeListPresenter> {

    /**
     * Bundle key under which newInstance stores the param and parseArguments looks it up.
     */
    private static final String KEY_LIKE_CHANNEL_DETAIL_PARAM = "KEY_LIKE_CHANNEL_DETAIL_PARAM";

    /**
     * Null until parseArguments finds a TubeLikeDetailParam in the arguments.
     */
    public TubeLikeDetailParam param;

    /**
     * Android re-creates fragments through a public no-argument constructor, so all state travels
     * through the arguments Bundle instead.
     */
    public MineLikeFragment() {
    }

    public static MineLikeFragment newInstance() {
        // A default param with no fields set here; it is Serializable so it can go into the
        // Bundle.
        final TubeLikeDetailParam param = new TubeLikeDetailParam();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM, param);

        final MineLikeFragment fragment = new MineLikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean parseArguments() {
        Bundle arguments = getArguments();
        // Also returns false, further down, when the key is absent or holds another type, because
        // instanceof is false for null.
        if (arguments == null) {
            return false;
        }
        Serializable ois = arguments.getSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM);
        if (ois instanceof TubeLikeDetailParam) {
            this.param = (TubeLikeDetailParam) ois;
            return true;
        }
        return false;
    }

    @Override
    public BaseRecyclerAdapter<MineLikeEpisodeInfo, ?> createAdapter() {
        return new MineLikeAdapter(this, recyclerView, listPresenter);
    }

    @Override
    public PageListController<LikeDetailResultData, MineLikeEpisodeInfo> createRequest() {
        return new MineLikeRequest(param);
    }

    @Override
    public MineLikeListPresenter createListPresenter() {
        // Assigned to the field as well as returned, so that createAdapter can pass the same
        // instance to the adapter.
        this.listPresenter = new MineLikeListPresenter();
        ((MineLikeListPresenter) listPresenter).likeDetailParam = param;
        return (MineLikeListPresenter) listPresenter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(LikeDetailResultData data) {
        int space1 = ScreenUtils.dip2px(mContext, 8F);
        int space2 = ScreenUtils.dip2px(mContext, 12F);
        int space3 = ScreenUtils.dip2px(mContext, 12F);
        // The span count of 3 matches the three columns of the GridLayoutManager, with spacings of
        // 8dp and 12dp converted to pixels for this screen.
        return new SpacingItemDecoration(3, space1, space2, space3);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager(LikeDetailResultData data) {
        // Orientation 1 is RecyclerView.VERTICAL and the layout is not reversed, so rows of three
        // scroll top to bottom.
        return new GridLayoutManager(mContext, 3, 1, false);
    }

    @Override
    public int getLayoutResId() {
        return MineLayouts.mine_like_fragment;
    }

    @Override
    public void bindPresenter(@NonNull Presenter presenter) {
        // The page presenter is added before the data presenter, so it comes first in the
        // composite.
        presenter.addPresenter(new MineLikePagePresenter());
        presenter.addPresenter(new MineLikeDataPresenter());
    }

    @Override
    public int getEmptyLayoutResId() {
        return MineIds.like_empty_view;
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
    public String getPage2() {
        return "TUBE_MY_LIKE";
    }

    @Override
    public int getPageType() {
        return 5;
    }

}
