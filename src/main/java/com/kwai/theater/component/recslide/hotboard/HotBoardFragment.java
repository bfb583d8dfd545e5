/*
 * Shows one hot board, chosen by id, as a vertical list in one of two themes picked by
 * mIsFromRecHot. The layout holds two refresh-layout and recycler pairs, and the flag decides
 * which pair is used and which refresh layout is hidden. onCreateCallerContext builds the shared
 * context and keeps it in a field. The adapter and the page list are built from that field, so it
 * must run before them. A HotBoardEvent with a matching theme and id scrolls the list.
 */
package com.kwai.theater.component.recslide.hotboard;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.event.HotBoardEvent;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.widget.TubeRefreshLayout;
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.hotboard.mvp.HotBoardCallerContext;
import com.kwai.theater.component.recslide.hotboard.presenter.HotBoardLoadingPresenter;
import com.kwai.theater.component.recslide.hotboard.presenter.HotBoardLookHistoryUpdatePresenter;
import com.kwai.theater.component.recslide.hotboard.request.HotBoardPageList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 精选热播 精选热门榜
 */
public class HotBoardFragment
    extends RecyclerFragment<HotBoardResultData, TubeInfo, HotBoardCallerContext> {

  private final int mHotBoardId;
  private final boolean mIsFromRecHot;

  private TubeRefreshLayout mLightRefreshLayout;
  private TubeRefreshLayout mDarkRefreshLayout;

  private HotBoardCallerContext mHotBoardCallerContext;

  public HotBoardFragment(int hotBoardId, boolean isFromRecHot) {
    mHotBoardId = hotBoardId;
    mIsFromRecHot = isFromRecHot;
  }

  @Override
  public void appendPresenter(@NonNull Presenter presenter) {
    presenter.addPresenter(new HotBoardLoadingPresenter());
    presenter.addPresenter(new HotBoardLookHistoryUpdatePresenter());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.hot_board_layout;
  }

  /**
   * Must pick the same theme as getRefreshLayout: dark for the rec-hot case, light otherwise.
   */
  @Override
  public int getRecyclerViewId() {
    if (mIsFromRecHot) {
      return R.id.ksad_hot_list_dark_recycler_view;
    } else {
      return R.id.ksad_hot_list_light_recycler_view;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered from onCreate until onDestroy, so events arrive for the fragment's whole
    // lifetime, not only while its view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(HotBoardEvent event) {
    // True exactly when both flags are equal, so only a fragment of the same theme reacts.
    if ((mIsFromRecHot && event.isRecHot) || (!mIsFromRecHot && !event.isRecHot)) {
      if (event.hotBoardId == this.mHotBoardId) {
        LinearLayoutManager gridLayoutManager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
        if (gridLayoutManager != null) {
          // Subtracts one from event.position: a position of 3 puts adapter item 2 at the top edge
          // with zero offset.
          gridLayoutManager.scrollToPositionWithOffset(event.position - 1, 0);
        }
      }
    }
  }

  @Override
  public void onMainStart() {
    super.onMainStart();
    // Relies on getRefreshLayout having already assigned both layout fields; it hides the layout
    // of the other theme.
    if (mIsFromRecHot) {
      mLightRefreshLayout.setVisibility(View.GONE);
      mDarkRefreshLayout.setVisibility(View.VISIBLE);
    } else {
      mDarkRefreshLayout.setVisibility(View.GONE);
      mLightRefreshLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
  }

  @Override
  public TubeRefreshLayout getRefreshLayout() {
    // Looks up both layouts on each call and stores them, so onMainStart can switch the visibility
    // of both.
    mLightRefreshLayout = (TubeRefreshLayout) findViewById(R.id.ksad_hot_list_light_refresh_layout);
    mDarkRefreshLayout = (TubeRefreshLayout) findViewById(R.id.ksad_hot_list_dark_refresh_layout);

    if (mIsFromRecHot) {
      return mDarkRefreshLayout;
    } else {
      return mLightRefreshLayout;
    }
  }

  @Override
  public HotBoardAdapter onCreateAdapter() {
    // Passes the field set in onCreateCallerContext; it is still null if that method has not run
    // yet.
    return new HotBoardAdapter(this, mRecyclerView, mHotBoardCallerContext);
  }

  @Override
  public HotBoardCallerContext onCreateCallerContext() {
    mHotBoardCallerContext =
        new HotBoardCallerContext();
    mHotBoardCallerContext.mHotBoardId = mHotBoardId;
    mHotBoardCallerContext.mIsFromRecHot = mIsFromRecHot;
    return mHotBoardCallerContext;
  }

  @Override
  public boolean enableLoadMore() {
    // Loading stops after the first page; scrolling to the end requests nothing more.
    return false;
  }

  @Nullable
  @Override
  public RecyclerView.ItemDecoration onCreateItemDecoration(
      @Nullable HotBoardResultData hotBoardResultData) {
    return new HotBoardItemDecoration();
  }

  @NonNull
  @Override
  public RecyclerView.LayoutManager onCreateLayoutManager(
      @Nullable HotBoardResultData hotBoardResultData) {
    return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
  }

  @Override
  public HotBoardPageList onCreatePageList() {
    return new HotBoardPageList(
        mHotBoardCallerContext, mHotBoardId);
  }

  @Override
  public boolean enableLazy() {
    return true;
  }
}
