/*
 * Drives the loading, error and empty-state views of a paged TubeInfo list by observing the shared
 * PageList taken from mCallerContext. onCreate finds the centre loading view and builds a
 * load-more footer, so it must run before onBind, which attaches that footer and registers the
 * observer; onUnbind undoes both. Each observer callback adjusts the loading view and posts an
 * InnerClassDataChangeEvent saying whether the list has items. The footer is hidden whenever a
 * load fails, finishes or the data is modified.
 */
package com.kwai.theater.component.chase.tube.collect.presenter;

import android.view.View;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class CollectDetailLoadingPresenter extends CollectDetailBasePresenter {
  private PageList<?, TubeInfo> mPageList;
  private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
  private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
  private KSPageLoadingView mKSPageLoadingView;
  private KSPageLoadMoreView mKSPageLoadMoreView;

  private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
    @Override
    public void onError(boolean isRefresh, int errorCode, String errorMsg) {
      mKSPageLoadingView.hide();
      notifyDataChanged();

      if (isRefresh) {
        //下拉刷新一个元素都没有才有错误页
        if (mPageList.getItems().size() == 0) {
          showLoadErrorTip();
        }
      } else {
        // A no-network error code gets its own toast; every other code gets the generic data-error
        // toast.
        if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
          AppToastUtil.showNetWorkError(getContext());
        } else {
          AppToastUtil.showDataError(getContext());
        }
      }
      mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
      mKSPageLoadingView.hide();
      notifyDataChanged();
      // Only a refresh that leaves zero items shows the empty tip; a load-more that adds nothing
      // leaves the list as it is.
      if (isRefresh) {
        if (mPageList.getItems().size() == 0) {
          showNoDataTip();
        }
      }
      mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onStartLoading(boolean isRefresh, boolean loadMoreAfterFail) {
      if (isRefresh) {
        //下拉刷新
        if (mRecyclerAdapter.isEmpty()) {
          mKSPageLoadingView.showCenterLoading();
        }
      } else {
        //上滑加载更多
        mKSPageLoadMoreView.showLoading();
      }
    }

    @Override
    public void onPageListDataModified(boolean isDataRefresh) {
      // Local edits that empty the list switch to the empty tip without any network load;
      // otherwise any tip still shown is hidden.
      notifyDataChanged();

      if (mPageList.getItems().size() == 0) {
        showNoDataTip();
      } else {
        mKSPageLoadingView.hide();
      }
      mKSPageLoadMoreView.setVisibility(View.GONE);
    }
  };

  /**
   * Posted after every error, finish and modification, so subscribers always see the current
   * emptiness under the "tub_collect" tag.
   */
  private void notifyDataChanged() {
    EventBus.getDefault().post(new InnerClassDataChangeEvent(
            "tub_collect", !mPageList.isEmpty()
    ));
  }

  /**
   * The retry button checks connectivity again at click time: offline it only toasts, online it
   * refreshes the page list.
   */
  private void showLoadErrorTip() {
    mKSPageLoadingView.showLoadErrorTip(
            KSPageLoadingView.DataConfig.obtain().setBtnClickListener(v -> {
              if (NetUtil.isNetworkConnected(getContext())) {
                if (mPageList != null) {
                  mPageList.refresh();
                }
              } else {
                AppToastUtil.showNetWorkError(getContext());
              }
            })
    );
  }

  /**
   * The empty state reuses the error-tip view with its own title and button text. The button opens
   * the home recommendation feed, and does nothing if no HomeComponent is registered.
   */
  private void showNoDataTip() {
    mKSPageLoadingView.showLoadErrorTip(
            KSPageLoadingView.DataConfig.obtain()
                    .setErrorTitleResId(R.string.ksad_page_loading_chase_empty_tip)
                    .setErrorBtnResId(R.string.ksad_page_loading_collection_empty_retry)
                    .setBtnClickListener(v -> {
                      HomeComponent homeComponent =
                              ComponentsManager.get(HomeComponent.class);
                      if (homeComponent != null) {
                        homeComponent.gotoHomeRecFeedTube();
                      }
                    })
    );
  }

  @Override
  public void onBind() {
    super.onBind();
    mPageList = mCallerContext.mPageList;
    mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
    mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
    // The footer is added on each bind and removed in onUnbind, so rebinding never leaves two
    // footers.
    mRecyclerHeaderFooterAdapter.addFooterView(mKSPageLoadMoreView);
    mPageList.registerObserver(mPageListObserver);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
    mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    mPageList.unregisterObserver(mPageListObserver);
    mRecyclerHeaderFooterAdapter.removeFooterView(mKSPageLoadMoreView);
  }
}
