/*
 * Drives the loading spinner, empty tip, error tip and edit entry of the downloaded-novel list by
 * watching the page list it shares with other presenters. onCreate looks up the views, and onBind
 * takes the page list and both adapters from the caller context and registers the observer, so
 * onCreate must run before any callback fires. Each observer callback hides the centre loader and
 * shows the edit entry only when the list has items. It then picks the empty tip, the error tip
 * with its retry button, or a toast for a failed load-more. onUnbind removes the observer again.
 */
package com.kwai.theater.component.newmine.download.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

public class NovelDownloadDetailLoadingPresenter extends NovelDownloadDetailBasePresenter {
  private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
  private RecyclerAdapter<Book, ?> mRecyclerAdapter;
  private KSPageLoadMoreView mKSPageLoadMoreView;
  private PageList<?, Book> mPageList;

  private KSPageLoadingView mKSPageLoadingView;
  private View mEditView;
  private View mTitle;

  private final PageListObserver mPageListObserver = new PageListObserverAdapter() {

    @Override
    public void onStartLoading(boolean isRefresh, boolean isEmpty) {
      // A refresh shows the centre spinner only when the adapter has nothing on screen, so
      // refreshing over existing rows keeps them visible; a load-more shows the footer spinner
      // only if that view was added as a footer.
      if (isRefresh) {
        if (mRecyclerAdapter.isEmpty()) {
          mKSPageLoadingView.showCenterLoading();
        }
      } else {
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
          mKSPageLoadMoreView.showLoading();
        }
      }
    }

    @Override
    public void onPageListDataModified(boolean isEmpty) {
      mKSPageLoadingView.hide();
      notifyEditView();
      // The choice follows the page list's own emptiness, not the isEmpty argument.
      if (mPageList.isEmpty()) {
        showNoDataTip();
      } else {
        showLoadMoreTip();
      }
    }

    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
      mKSPageLoadingView.hide();
      notifyEditView();
      // The empty tip appears only after a refresh; a load-more that brings nothing leaves the
      // current rows alone. Making the title visible whenever items exist undoes the GONE set by
      // either tip.
      if (isRefresh && mPageList.isEmpty()) {
        showNoDataTip();
      }
      if (!mPageList.isEmpty()) {
        mTitle.setVisibility(View.VISIBLE);
      }
      showLoadMoreTip();
    }

    @Override
    public void onError(boolean isRefresh, int errorCode, String errorMsg) {
      mKSPageLoadingView.hide();
      notifyEditView();
      // A failed refresh shows the full-page error only when no items are listed, so stale rows
      // stay with no message; a failed load-more toasts instead, with a network message only for
      // the no-network error code.
      if (isRefresh) {
        if (mPageList.getItems().size() == 0) {
          showLoadErrorTip();
        }
      } else {
        if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
          AppToastUtil.showNetWorkError(getContext());
        } else {
          AppToastUtil.showDataError(getContext());
        }
      }
      showLoadMoreTip();
    }
  };

  private void showLoadMoreTip() {
    mKSPageLoadMoreView.setVisibility(View.GONE);
  }

  private void hideLoadMoreTip() {
    if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
      mKSPageLoadMoreView.setVisibility(View.GONE);
    }
  }

  private boolean itemsLessThanFullScreen() {
    int totalDp = 0;
    for (Book item : mPageList.getItems()) {
      int tumbnailDp = 76 + 24 + 16;
      totalDp += tumbnailDp;
    }
    int contentPx =
        ViewUtils.dip2px(getContext(), totalDp) + ViewUtils.getNavigationBarHeight(getActivity());
    int displayHeight = ViewUtils.getDisplayHeight(getActivity());
    return contentPx < displayHeight;
  }

  private void showLoadErrorTip() {
    mTitle.setVisibility(View.GONE);
    hideLoadMoreTip();
    // Retry refreshes only while connected; offline it just toasts, so the error page stays until
    // a later attempt succeeds.
    mKSPageLoadingView.showLoadErrorTip(
        KSPageLoadingView.DataConfig.obtain()
            .setBtnClickListener(
                v -> {
                  if (NetUtil.isNetworkConnected(getContext())) {
                    if (mPageList != null) {
                      mPageList.refresh();
                    }
                  } else {
                    AppToastUtil.showNetWorkError(getContext());
                  }
                }));
    // The error image is hidden after the tip is shown, and the null check covers a loading layout
    // without that view.
    ImageView imgView = (ImageView) mKSPageLoadingView.findViewById(R.id.ksad_error_img);
    if (imgView != null) {
      imgView.setVisibility(View.GONE);
    }
  }

  private void showNoDataTip() {
    mTitle.setVisibility(View.GONE);
    hideLoadMoreTip();
    // 区分网络异常
    if (NetUtil.isNetworkConnected(getContext())) {
      mKSPageLoadingView.showLoadErrorTip(
          KSPageLoadingView.DataConfig.obtain()
              .setErrorTitleResId(R.string.ksad_page_loading_mine_history_novel_empty_tip)
              .setErrorBtnResId(R.string.ksad_page_loading_novel_collection_empty_retry)
              .setBtnClickListener(
                  v -> {
                    HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
                    // The home component can be missing from the components manager, and then the
                    // button does nothing.
                    if (homeComponent != null) {
                      homeComponent.gotoHomeRecFeedNovel();
                    }
                  }));
      ImageView imgView = (ImageView) mKSPageLoadingView.findViewById(R.id.ksad_error_img);
      if (imgView != null) {
        imgView.setVisibility(View.GONE);
      }
    } else {
      showLoadErrorTip();
    }
  }

  private void notifyEditView() {
    if (mEditView != null) {
      mEditView.setVisibility(mPageList.isEmpty() ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mEditView = findViewById(R.id.title_tv_downloads);
    mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
    // The load-more view is built in code rather than found in the layout, which is why every
    // footer action first checks that the header-footer adapter contains it.
    mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    mTitle = findViewById(R.id.title);
    mTitle.setVisibility(View.VISIBLE);
  }

  @Override
  public void onBind() {
    super.onBind();
    mPageList = mCallerContext.mPageList;
    mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
    mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;

    // Registered on the same page list that onUnbind unregisters from; onUnbind uses the stored
    // field, so it must follow this onBind.
    mPageList.registerObserver(mPageListObserver);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    mPageList.unregisterObserver(mPageListObserver);
  }
}
