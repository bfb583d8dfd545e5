/*
 * Shows collected tubes as a three-column vertical grid, paged by CollectDetailPageList.
 * newInstance stores a TubeCollectDetailParam in the arguments, and handleArguments reads it back
 * into mCollectDetailParam. onCreate, the layout choice, the page list, the padding, the
 * decoration and the caller context all read that field, and it stays null unless handleArguments
 * found a param. Page-level presenters are attached in appendPresenter, and the caller context
 * built in onCreateCallerContext is handed to the adapter so item presenters share it.
 * isFromMinePage switches the layout, the page name, the top padding and the bottom margin.
 */
package com.kwai.theater.component.chase.tube.collect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.chase.request.CollectDetailPageList;
import com.kwai.theater.component.chase.request.CollectDetailResultData;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailCallerContext;
import com.kwai.theater.component.chase.tube.collect.presenter.CollectDetailBatchEditPresenter;
import com.kwai.theater.component.chase.tube.collect.presenter.CollectDetailInfoPresenter;
import com.kwai.theater.component.chase.tube.collect.presenter.CollectDetailLoadingPresenter;
import com.kwai.theater.component.chase.tube.collect.presenter.CollectDetailShowPresenter;
import com.kwai.theater.component.chase.tube.collect.presenter.CollectDetailUpdatePresenter;
import com.kwai.theater.component.chase.tube.collect.presenter.CollectHeaderTotalTitlePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class TubeCollectDetailFragment
    extends RecyclerFragment<CollectDetailResultData, TubeInfo, CollectDetailCallerContext> {
  /**
   * Bundle key under which newInstance stores the param and handleArguments reads it.
   */
  public static final String KEY_COLLECT_CHANNEL_DETAIL_PARAM =
      "KEY_COLLECT_CHANNEL_DETAIL_PARAM";

  private TubeCollectDetailParam mCollectDetailParam;

  /**
   * The param travels as a Serializable argument, so it can be read back from the arguments bundle
   * when the fragment is recreated.
   */
  public static TubeCollectDetailFragment newInstance(TubeCollectDetailParam tubeCollectDetailParam) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_COLLECT_CHANNEL_DETAIL_PARAM, tubeCollectDetailParam);
    TubeCollectDetailFragment collectDetailFragment = new TubeCollectDetailFragment();
    collectDetailFragment.setArguments(bundle);
    return collectDetailFragment;
  }

  @Override
  public void appendPresenter(@NonNull Presenter presenter) {
    presenter.addPresenter(new CollectDetailLoadingPresenter());
    presenter.addPresenter(new CollectDetailShowPresenter());
    presenter.addPresenter(new CollectDetailUpdatePresenter());
    presenter.addPresenter(new CollectDetailBatchEditPresenter());
    presenter.addPresenter(new CollectDetailInfoPresenter());
    presenter.addPresenter(new CollectHeaderTotalTitlePresenter());
  }

  @Override
  public int getLayoutResId() {
    // Throws if handleArguments left the param null.
    return mCollectDetailParam.isFromMinePage ?
        R.layout.mine_tube_collect_layout : R.layout.chase_tube_chollect_layout;
  }

  @Override
  public int getRecyclerViewId() {
    return R.id.ksad_collect_detail_recycler_view;
  }

  @Override
  public boolean handleArguments() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      return false;
    }
    Object object = bundle.getSerializable(KEY_COLLECT_CHANNEL_DETAIL_PARAM);
    if (object instanceof TubeCollectDetailParam) {
      mCollectDetailParam = (TubeCollectDetailParam) object;
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // For example, the mine page yields "PROFILE_TUBE_COLLECT_TUBE" and any other entry yields
    // "BOTTOM_TUBE_COLLECT_TUBE".
    final String page = mCollectDetailParam.isFromMinePage ? "PROFILE" : "BOTTOM";
    mPageLaunchMonitor.setPageName(page + "_" + getPage2());
  }

  @Override
  public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
    return new CollectDetailAdapter(this, mRecyclerView, mCallerContext);
  }

  @Override
  public PageList<CollectDetailResultData, TubeInfo> onCreatePageList() {
    return new CollectDetailPageList(mCollectDetailParam);
  }

  @Override
  public void onMainStart() {
    super.onMainStart();
    // Only the mine page gets a 7dp top inset. Left, right and bottom padding are kept as they
    // are.
    int padding = mCollectDetailParam.isFromMinePage ? ViewUtils.dip2px(mRecyclerView.getContext(), 7f) : 0;
    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), padding, mRecyclerView.getPaddingRight(),
        mRecyclerView.getPaddingBottom());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public CollectDetailCallerContext onCreateCallerContext() {
    // Also stored in the field, because onCreateAdapter passes mCallerContext, so the adapter gets
    // this same instance only if this runs first.
    mCallerContext = new CollectDetailCallerContext();
    mCallerContext.mCollectDetailParam = mCollectDetailParam;
    return mCallerContext;
  }

  @Override
  public RecyclerView.ItemDecoration onCreateItemDecoration(CollectDetailResultData pageListData) {
    int itemSpacing = ViewUtils.dip2px(mContext, 8f);
    int horizontalMargin = ViewUtils.dip2px(mContext, 12f);
    // The bottom margin is 8dp on the mine page and 4dp otherwise. The span of 3 passed below must
    // match the grid's column count.
    int bottomMargin = mCollectDetailParam.isFromMinePage ? ViewUtils.dip2px(mContext, 8f) : ViewUtils.dip2px(mContext, 4f);
    return new PhotoItemDecoration(3, itemSpacing, horizontalMargin, bottomMargin);
  }

  @NonNull
  @Override
  public RecyclerView.LayoutManager onCreateLayoutManager(CollectDetailResultData pageListData) {
    // Three columns, vertical, not reversed, matching the decoration's span count.
    return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
  }

  @Override
  public boolean enableLazy() {
    return true;
  }

  @Override
  public int getLoadMoreLastIndex() {
    return 5;
  }

  @Override
  public String getPage2() {
    return "TUBE_COLLECT_TUBE";
  }
}
