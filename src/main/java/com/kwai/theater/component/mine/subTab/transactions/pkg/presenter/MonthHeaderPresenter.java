/*
 * Keeps a floating month header in step with scrolling. On bind it takes the adapter and
 * RecyclerView from the shared model and registers a scroll listener, which it removes on unbind.
 * On each scroll it reads the first visible row's buyDate. It then either shows the header with
 * that row's year and month or hides the date container, text and arrow together.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.presenter;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class MonthHeaderPresenter extends PackageBasePresenter {
    public RecyclerAdapter<TransactionsInfo, ?> adapter;
    public ImageView arrowIcon;
    public FrameLayout headerContainer;
    public TextView monthText;
    // Shows the year and month of the first visible item's buy date
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast assumes a LinearLayoutManager; with no layout manager the header is left
            // unchanged.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Position -1 means no row is visible, as with an empty list, and hides the
                // header.
                if (firstVisibleItemPosition != -1) {
                    TransactionsInfo transactionsInfo = MonthHeaderPresenter.this.adapter.getItem(firstVisibleItemPosition);
                    // A null row leaves the header as it was.
                    if (transactionsInfo != null) {
                        String buyDate = transactionsInfo.buyDate;
                        if (TextUtils.isEmpty(buyDate)) {
                            MonthHeaderPresenter.this.applyHeaderVisibility(true);
                            return;
                        }
                        // buyDate needs at least two underscore-separated parts: a value A_B_C
                        // shows as A-B, while an empty value or one with no underscore hides the
                        // header.
                        String[] split = buyDate.split("_");
                        if (split.length < 2) {
                            MonthHeaderPresenter.this.applyHeaderVisibility(true);
                            return;
                        }
                        MonthHeaderPresenter.this.applyHeaderVisibility(false);
                        MonthHeaderPresenter.this.monthText.setText(split[0] + "-" + split[1]);
                        return;
                    }
                } else {
                    MonthHeaderPresenter.this.applyHeaderVisibility(true);
                }
            }
        }
    };
    public RecyclerView recyclerView;

    @Override
    public void onBind() {
        super.onBind();
        this.adapter = this.model.adapter;
        this.recyclerView = this.model.recyclerView;
        // Each registration here is matched by a removal in onUnbind.
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Found in onCreate; the scroll listener writes to these views, so they must exist before
        // the list scrolls.
        this.monthText = (TextView) findView(MineIds.dateText);
        this.arrowIcon = (ImageView) findView(MineIds.dateArrow);
        this.headerContainer = (FrameLayout) findView(MineIds.dateContainer);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.recyclerView.removeOnScrollListener(this.scrollListener);
    }

    public final void applyHeaderVisibility(boolean hide) {
        // When hide is true all three views become GONE (8); otherwise all three become VISIBLE
        // (0).
        if (hide) {
            this.headerContainer.setVisibility(8);
            this.monthText.setVisibility(8);
            this.arrowIcon.setVisibility(8);
            return;
        }
        this.headerContainer.setVisibility(0);
        this.monthText.setVisibility(0);
        this.arrowIcon.setVisibility(0);
    }
}
