/*
 * Shows the user's collected tubes in a three-column vertical grid. The fragment reads a
 * TubeCollectDetailParam from its arguments and builds a caller context that holds it. That
 * context goes to the adapter and to the four page-level presenters. Paging comes from
 * CollectDetailPageList. A listener on FragmentUINotifier changes the list's background, padding
 * and scroll position when the title bar is shown or hidden. After layout, the loading view is
 * resized to fit the parent fragment's view.
 */
package com.kwai.theater.component.newmine.chase.tube;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.chase.request.CollectDetailPageList;
import com.kwai.theater.component.newmine.chase.request.CollectDetailResultData;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.component.newmine.chase.tube.presenter.CollectDetailBatchEditPresenter;
import com.kwai.theater.component.newmine.chase.tube.presenter.CollectDetailInfoPresenter;
import com.kwai.theater.component.newmine.chase.tube.presenter.CollectDetailLoadingPresenter;
import com.kwai.theater.component.newmine.chase.tube.presenter.CollectDetailUpdatePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class TubeCollectDetailFragment
    extends RecyclerFragment<CollectDetailResultData, TubeInfo, CollectDetailCallerContext> {

  /**
   * Bundle key under which newInstance stores the param and handleArguments reads it back.
   */
  public static final String KEY_COLLECT_CHANNEL_DETAIL_PARAM = "KEY_COLLECT_CHANNEL_DETAIL_PARAM";
  private KSPageLoadingView mPageLoadingView;
  private TubeCollectDetailParam mCollectDetailParam;
  /**
   * Registered in onViewCreated and unregistered in onDestroyView, so it only touches
   * mRecyclerView while the view exists.
   */
  private final FragmentUINotifier.Listener mFragmentUIListener =
      new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean titleBarVisible) {
          if (mRecyclerView != null) {
            // With the title bar hidden the list gets a gradient background and 12dp top padding;
            // with it shown, no background and no top padding. Bottom padding stays at 7dp in both
            // cases.
            mRecyclerView.setBackground(
                titleBarVisible ? null :
                    ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));
            mRecyclerView.setPadding(0,
                ViewUtils.dip2px(mRecyclerView.getContext(), titleBarVisible ? 0 : 12), 0,
                ViewUtils.dip2px(mRecyclerView.getContext(), 7));
            // Scrolls back to the top so the changed padding and background start from the first
            // row.
            mRecyclerView.scrollToPosition(0);
          }
        }
      };

  /**
   * Without this factory, handleArguments finds no param and returns false.
   */
  public static TubeCollectDetailFragment newInstance(TubeCollectDetailParam collectDetailParam) {

    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_COLLECT_CHANNEL_DETAIL_PARAM, collectDetailParam);

    TubeCollectDetailFragment fragment = new TubeCollectDetailFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void appendPresenter(@NonNull Presenter presenter) {
    // The four page presenters are added in this order on the presenter the base class passes in.
    presenter.addPresenter(new CollectDetailLoadingPresenter());
    presenter.addPresenter(new CollectDetailUpdatePresenter());
    presenter.addPresenter(new CollectDetailBatchEditPresenter());
    presenter.addPresenter(new CollectDetailInfoPresenter());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.mine_chase_tube_layout;
  }

  @Override
  public int getRecyclerViewId() {
    return R.id.ksad_collect_detail_recycler_view;
  }

  @Override
  public boolean handleArguments() {
    final Bundle bundle = getArguments();
    if (bundle == null) {
      return false;
    }

    // The instanceof check also rejects a missing value, so a bundle without the key returns
    // false.
    Object obj = bundle.getSerializable(KEY_COLLECT_CHANNEL_DETAIL_PARAM);
    if (obj instanceof TubeCollectDetailParam) {
      mCollectDetailParam = (TubeCollectDetailParam) obj;
      return true;
    }
    return false;
  }

  @Override
  public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
    // mCallerContext is assigned inside onCreateCallerContext, so that method must have run before
    // this one, or the adapter gets a null context.
    return new TubeCollectDetailAdapter(this, mRecyclerView, mCallerContext);
  }

  @Override
  public PageList<CollectDetailResultData, TubeInfo> onCreatePageList() {
    // The param is stored by the page list but not used when requests are built.
    return new CollectDetailPageList(mCollectDetailParam);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering here stops the singleton notifier from holding this fragment after its view is
    // gone.
    FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentUINotifier.getInstance().register(mFragmentUIListener);
    mPageLoadingView = view.findViewById(R.id.ksad_page_loading);
    // Posting delays the measurement until after layout, when the parent view has a real height.
    mPageLoadingView.post(new SafeRunnable() {
      @Override
      public void doTask() {
        KSFragment parentFragment = getParentFragment();
        // If the fragment has no parent or the parent has no view yet, the loading view keeps its
        // layout size.
        if (parentFragment == null) {
          return;
        }
        View fragmentView = parentFragment.getView();
        if (fragmentView == null) {
          return;
        }

        int targetHeight = fragmentView.getHeight();
        ViewGroup.LayoutParams layoutParams = mPageLoadingView.getLayoutParams();

        // 高度为父页面高度减 30dp，并上移 15dp
        layoutParams.height = targetHeight - ViewUtils.dip2px(fragmentView.getContext(), 30);
        // The negative top margin is only applied when the container's params support margins; the
        // height is set in any case.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).topMargin =
              -ViewUtils.dip2px(fragmentView.getContext(), 15);
        }
        mPageLoadingView.setLayoutParams(layoutParams);
      }
    });
  }

  @Override
  public CollectDetailCallerContext onCreateCallerContext() {
    // Saved to the field as well as returned, because onCreateAdapter reads mCallerContext.
    mCallerContext = new CollectDetailCallerContext();
    mCallerContext.mCollectDetailParam= mCollectDetailParam;
    return mCallerContext;
  }

  @Override
  public RecyclerView.ItemDecoration onCreateItemDecoration(CollectDetailResultData data) {
    int horizontalSpace = ViewUtils.dip2px(mContext, 8f);
    int verticalSpace = ViewUtils.dip2px(mContext, 12);
    int lastRowBottom = ViewUtils.dip2px(mContext, 12f);
    // The span count of 3 matches the GridLayoutManager's span count, so the decoration's spacing
    // lines up with the columns.
    return new PhotoItemDecoration(3, horizontalSpace, verticalSpace, lastRowBottom);
  }

  @Override
  @NonNull
  public RecyclerView.LayoutManager onCreateLayoutManager(CollectDetailResultData channelList) {
    return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
  }

  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public String getPage2() {
    // Page name this fragment reports to the base class.
    return "TUBE_COLLECT_TUBE";
  }

  @Override
  public int getLoadMoreLastIndex() {
    return 5;
  }
}
