/*
 * Switches the page between loading, empty and retry states by listening to the shared page list.
 * It also decides when the month header is shown. The header is hidden while a load is running.
 * Once loading ends, it is shown when the list has items. When the list is empty, it is shown only
 * if a month filter has been applied, so the user can still reach the date picker. A full-page
 * loading view covers first loads, empty results and refresh errors, and failed load-more requests
 * raise a toast.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.LoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionBeanBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.NetworkUtils2;

public class EmptyStatePresenter extends TransactionBeanBasePresenter {
  public RecyclerHeaderFooterAdapter footerAdapter;
  public RecyclerAdapter<TubeBeanInfo, ?> listAdapter;
  public PageList<?, TubeBeanInfo> pageList;
  public KSPageLoadingView loadingView;
  /**
   * A LoadingView made in code, not taken from the layout; every callback except onStartLoading
   * sets it to GONE.
   */
  public LoadingView emptyView;
  public TextView emptyText;
  public FrameLayout emptyLayout;
  public ImageView emptyIcon;


  public final PageListListener pageListListener =
      new PageListListenerAdapter() {
        @Override
        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
          loadingView.hide();
          if (isRefresh) {
            if (pageList.getItems().size() == 0) {
              showEmptyState();
              if (model.dateFiltered) {
                setEmptyViewVisible(false);
              }
            } else {
              setEmptyViewVisible(false);
            }
          }
          emptyView.setVisibility(View.GONE);
          if (pageList.getItems().size() == 0) {
            setEmptyViewVisible(!model.dateFiltered);
            emptyView.setVisibility(View.GONE);
          } else {
            setEmptyViewVisible(false);
            emptyView.setVisibility(View.GONE);
          }
        }

        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
          if (footerAdapter.containsFooterView(emptyView)) {
            emptyView.setVisibility(View.GONE);
          }
          setEmptyViewVisible(true);
          if (isRefresh) {
            if (listAdapter.isEmpty()) {
              loadingView.show();
            }
          } else {
            emptyView.startLoading();
          }
        }

        @Override
        public void onError(boolean isRefresh, int action, String msg) {
          loadingView.hide();
          setEmptyViewVisible(!model.dateFiltered);
          if (isRefresh) {
            if (listAdapter.isEmpty()) {
              showRetryState();
            }
          } else {
            if (NetworkErrorCode.NETWORK_ERROR.errorCode == action) {
              ToastUtils.showNetworkErrorToast(getContext());
            } else {
              ToastUtils.showRequestFailedToast(getContext());
            }
          }

          emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean isViewEmpty) {
          if (pageList.getItems().size() == 0) {
            setEmptyViewVisible(!model.dateFiltered);
            showEmptyState();
          } else {
            setEmptyViewVisible(false);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
          }
        }
      };

  // 参数为 true 时隐藏月份标题栏
  public final void setEmptyViewVisible(boolean hide) {
    // The same three header views are also toggled by MonthTitlePresenter, so the last caller
    // decides what is visible.
    if (hide) {
      emptyLayout.setVisibility(View.GONE);
      emptyText.setVisibility(View.GONE);
      emptyIcon.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.VISIBLE);
      emptyIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    pageList = model.pageList;
    listAdapter = model.adapter;
    // The load-more helper is held as a header/footer adapter so the presenter can check whether
    // emptyView is attached as a footer.
    footerAdapter = model.loadMoreHelper;
    // Registered on bind and unregistered on unbind, so the listener lives exactly as long as the
    // binding.
    pageList.registerListener(pageListListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    loadingView = (KSPageLoadingView) findViewById(MineIds.page_loading_view);
    emptyLayout = (FrameLayout) findViewById(MineIds.month_header_layout);
    emptyText = (TextView) findViewById(MineIds.month_text);
    emptyIcon = (ImageView) findViewById(MineIds.month_icon);
    emptyView = new LoadingView(getContext());
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    pageList.unregisterListener(pageListListener);
  }

  public final void showRetryState() {
    // Swaps the full-page loader to a config whose click handler runs onRetryClick.
    loadingView.setConfig(
        KSPageLoadingView.LoadingConfig.create()
            .setClickListener(this::onRetryClick));
  }

  private void onRetryClick(View v) {
    // Refreshes only when a network is connected; otherwise a toast is shown and no request is
    // made.
    if (NetworkUtils2.isNetworkConnected(getContext())) {
      if (pageList != null) {
        pageList.refresh();
      }
    } else {
      ToastUtils.showNetworkErrorToast(getContext());
    }
  }


  public final void showEmptyState() {
    // The button text is set but hidden, so the empty state shows only the message.
    loadingView.setConfig(
        KSPageLoadingView.LoadingConfig.create()
            .setMessageRes(MineStrings.transaction_empty_message)
            .setButtonTextRes(MineStrings.transaction_empty_button)
            .setHideButton(true));
  }
}
