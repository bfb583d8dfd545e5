/*
 * Drives the hot board's full-page loading indicator, error view and footer tip from page list
 * events. onCreate finds both loading views and inflates the tip footer. onBind picks the dark or
 * light loading view and the tip color by entry source, then registers the observer, which
 * onUnbind removes. A failed refresh with no rows shows a retry view, while a failed non-refresh
 * load only toasts.
 */
package com.kwai.theater.component.recslide.hotboard.presenter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

/**
 * 热榜的loading 以及错误 policy View 控制
 */
public class HotBoardLoadingPresenter extends HotBoardBasePresenter {

  private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
  private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
  private PageList<HotBoardResultData, TubeInfo> mPageList;
  private KSPageLoadingView mKSPageLoadingView;
  private KSPageLoadingView mKSDarkPageLoadingView;
  private KSPageLoadingView mKSLightPageLoadingView;
  private TextView mTipView;
  private LinearLayout mTipViewContainer;

  /**
   * Registered only at the end of onBind, after every field it reads has been assigned.
   */
  private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
    @Override
    public void onStartLoading(boolean isRefresh, boolean isEmpty) {
      // The centered spinner appears only when a refresh starts over an empty list, so refreshing
      // rows that are already shown keeps them visible.
      if (isRefresh && mRecyclerAdapter.isEmpty()) {
        mKSPageLoadingView.showCenterLoading();
      }
    }

    @Override
    public void onError(boolean isRefresh, int errorCode, String msg) {
      // A failed refresh swaps in the retry view only when no rows are shown. A failed non-refresh
      // load keeps the rows and toasts instead: a network error for ERROR_NO_NETWORK, a data error
      // for any other code.
      if (isRefresh) {
        if (mRecyclerAdapter.isEmpty()) {
          showErrorTip();
        }
      } else {
        if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
          AppToastUtil.showNetWorkError(getContext());
        } else {
          AppToastUtil.showDataError(getContext());
        }
      }
    }

    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
      if (isRefresh) {
        mKSPageLoadingView.hide();

        if (!mRecyclerAdapter.isEmpty()) {
          // The containsFooterView check adds the tip once. Later refreshes therefore neither
          // duplicate the footer nor add another 4 dp to its top margin.
          if (!mRecyclerHeaderFooterAdapter.containsFooterView(mTipViewContainer)) {
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mTipView.getLayoutParams();
            if (mCallerContext.mIsFromRecHot) {
              layoutParams.topMargin += ViewUtils.dip2px(getContext(), 4f);  // 处理上下间距
            }
            mRecyclerHeaderFooterAdapter.addFooterView(mTipViewContainer);
          }
        }
      }
      // This runs for refresh and non-refresh finishes alike, so any load that ends with zero rows
      // shows the error view.
      if (mRecyclerAdapter.isEmpty()) {
        showErrorTip();
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    mKSDarkPageLoadingView = findViewById(R.id.ksad_page_dark_loading);
    mKSLightPageLoadingView = findViewById(R.id.ksad_page_light_loading);
    mTipViewContainer = (LinearLayout) ViewUtils.inflate(getContext(),
        R.layout.hot_board_tip_layout);
    mTipView = mTipViewContainer.findViewById(R.id.ks_hot_board_tip);
  }

  @Override
  public void onBind() {
    super.onBind();
    // The rec hot entry uses the dark loading view and every other entry uses the light one. Only
    // the chosen view is shown or hidden by this presenter.
    mKSPageLoadingView = mCallerContext.mIsFromRecHot ? mKSDarkPageLoadingView : mKSLightPageLoadingView;
    mPageList = mCallerContext.mPageList;
    mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
    mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;
    mTipView.setTextColor(Color.parseColor(mCallerContext.mIsFromRecHot ? "#6B6B6F" : "#C6C6C6"));
    mPageList.registerObserver(mPageListObserver);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    mPageList.unregisterObserver(mPageListObserver);
  }

  /**
   * The title follows connectivity at the moment of the error: connected gives the bad network
   * title, disconnected gives the network error title. Retry refreshes the page list only when
   * connected; otherwise it toasts and leaves the error view up.
   */
  private void showErrorTip() {
    mKSPageLoadingView.showLoadErrorTip(
        KSPageLoadingView.DataConfig.obtain()
            .setErrorTitleResId(
                NetUtil.isNetworkConnected(getContext()) ?
                    R.string.ksad_tube_page_loading_bad_network_title :
                    R.string.ksad_tube_page_loading_network_error_title)
            .setErrorBtnResId(R.string.ksad_page_loading_error_retry)
            .setBtnClickListener(v -> {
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
}
