/*
 * Shows or hides the history-detail empty view to match the caller context's page list. onBind
 * registers an observer and sets the initial visibility, the observer re-checks after every
 * finished load, and onUnbind removes it.
 */
package com.kwai.theater.component.mine.item.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.history.HistoryDetailCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineHistoryDetailEmptyPresenter extends Presenter {
    private HistoryDetailCallerContext mCallerContext;
    private FrameLayout mEmptyContainer;
    private PageListObserver mPageListObserver = new PageListObserver() {
        @Override
        public void onFinishLoading(boolean isFirstPage, boolean isEmpty) {
            // Uses the list's own count rather than the isEmpty flag, so the view shows exactly
            // when the whole list holds no items, whichever page finished loading.
            mEmptyContainer.setVisibility(mCallerContext.mPageList.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onStartLoading(boolean isFirstPage, boolean isRefresh) {
        }

        @Override
        public void onError(boolean isFirstPage, int resultCode, String errorMsg) {
        }

        @Override
        public void onPageListDataModified(boolean fistListData) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (HistoryDetailCallerContext) getCallerContext();
        mCallerContext.mPageList.registerObserver(mPageListObserver);
        // Set directly at bind as well, since a list that has already loaded may send no further
        // onFinishLoading.
        mEmptyContainer.setVisibility(mCallerContext.mPageList.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEmptyContainer = (FrameLayout) findViewById(R.id.mine_list_empty);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Relies on onBind having set mCallerContext; unbinding without a prior bind would throw a
        // NullPointerException here.
        mCallerContext.mPageList.unregisterObserver(mPageListObserver);
    }
}
