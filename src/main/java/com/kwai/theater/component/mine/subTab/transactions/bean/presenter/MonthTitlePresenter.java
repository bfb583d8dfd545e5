/*
 * Keeps the month header above the list in step with scrolling. On every scroll event it reads the
 * first visible entry's buyDate and shows its first two "_"-separated parts as "first-second". It
 * hides the header when there is no visible entry, no date, or fewer than two parts. It shares the
 * header views with EmptyStatePresenter and DateFilterPresenter, so a scroll can override the
 * visibility they set.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionBeanBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class MonthTitlePresenter extends TransactionBeanBasePresenter {
  public FrameLayout headerLayout;
  public TextView monthText;
  public ImageView headerIcon;

  public RecyclerAdapter<TubeBeanInfo, ?> adapter;

  public RecyclerView recyclerView;

  // 滚动时按第一个可见项的购买日期更新月份标题
  public RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // The cast holds because the fragment creates a LinearLayoutManager.
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // A position of -1 means nothing is visible, as on an empty list, so the header is
            // hidden.
            if (firstVisibleItemPosition != -1) {
              TubeBeanInfo info = adapter.getItem(firstVisibleItemPosition);
              // A null entry changes nothing, so the header keeps its previous text and
              // visibility.
              if (info != null) {
                String buyDate = info.buyDate;
                if (TextUtils.isEmpty(buyDate)) {
                  updateHeaderVisibility(true);
                } else {
                  // A buyDate of "A_B_C" splits into three parts and shows "A-B". A value with no
                  // "_" gives one part and hides the header.
                  String[] arr = buyDate.split("_");
                  if (arr.length < 2) {
                    updateHeaderVisibility(true);
                  } else {
                    updateHeaderVisibility(false);
                    monthText.setText(arr[0] + "-" + arr[1]);
                  }
                }
              }
            } else {
              updateHeaderVisibility(true);
            }
          }
        }
      };

  /**
   * Passing true hides the layout, text and icon together; passing false shows all three.
   */
  public final void updateHeaderVisibility(boolean hide) {
    if (hide) {
      headerLayout.setVisibility(View.GONE);
      monthText.setVisibility(View.GONE);
      headerIcon.setVisibility(View.GONE);
    } else {
      headerLayout.setVisibility(View.VISIBLE);
      monthText.setVisibility(View.VISIBLE);
      headerIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    adapter = model.adapter;
    recyclerView = model.recyclerView;
    // Added on bind and removed on unbind, so scroll events reach the header only while bound.
    recyclerView.addOnScrollListener(scrollListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    headerLayout = (FrameLayout) findViewById(MineIds.month_header_layout);
    monthText = (TextView) findViewById(MineIds.month_text);
    headerIcon = (ImageView) findViewById(MineIds.month_icon);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    recyclerView.removeOnScrollListener(scrollListener);
  }
}
