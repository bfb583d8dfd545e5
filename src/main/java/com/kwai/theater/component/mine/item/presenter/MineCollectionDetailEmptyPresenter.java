/*
 * Shows the collection detail's empty placeholder whenever the caller context's page list holds no
 * items. The check runs once on bind and again each time a load finishes. Errors, modifications
 * and load starts leave the placeholder as it is. The observer is added in onBind and removed in
 * onUnbind.
 */
package com.kwai.theater.component.mine.item.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.collect.MineCollectDetailCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineCollectionDetailEmptyPresenter extends Presenter {
    private MineCollectDetailCallerContext mCallerContext;
    private FrameLayout mEmptyContainer;
    private PageListObserver mPageListObserver = new PageListObserver() {
        @Override
        public void onError(boolean firstPage, int errorCode, String errorMsg) {
        }

        @Override
        public void onFinishLoading(boolean firstPage, boolean isCache) {
            // Runs for cached and network loads alike. An empty page shows the placeholder and any
            // item hides it.
            MineCollectionDetailEmptyPresenter.this.mEmptyContainer.setVisibility(MineCollectionDetailEmptyPresenter.this.mCallerContext.mPageList.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean firstPage) {
        }

        @Override
        public void onStartLoading(boolean firstPage, boolean isCache) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        MineCollectDetailCallerContext mineCollectDetailCallerContext = (MineCollectDetailCallerContext) getCallerContext();
        this.mCallerContext = mineCollectDetailCallerContext;
        mineCollectDetailCallerContext.mPageList.registerObserver(this.mPageListObserver);
        // Applied immediately because the list may already hold data, or none, before the next
        // load finishes.
        this.mEmptyContainer.setVisibility(this.mCallerContext.mPageList.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mEmptyContainer = (FrameLayout) findViewById(R.id.mine_list_empty);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Uses the context saved in onBind, so onUnbind must follow a bind.
        this.mCallerContext.mPageList.unregisterObserver(this.mPageListObserver);
    }
}
