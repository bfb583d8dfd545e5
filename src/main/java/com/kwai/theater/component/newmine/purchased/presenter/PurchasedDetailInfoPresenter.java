/*
 * Shows or hides the title-bar transactions text and icon according to whether the purchased page
 * list has items. onCreate finds the views. onBind makes the title bar visible, registers a back
 * handler and starts observing the page list. onUnbind undoes those registrations. Each finished
 * load re-checks the list, and a load error hides both views.
 */
package com.kwai.theater.component.newmine.purchased.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.newmine.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.component.newmine.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

public class PurchasedDetailInfoPresenter extends PurchasedDetailBasePresenter {

    private TextView mTitleTvTransactions;
    private ImageView mTitleTvTransactionsIcon;

    private View mTitleBarContainer;

    /**
     * Only finishing and error events matter here; start and data-modified events are ignored, so
     * an in-place edit that empties the list does not hide the views until the next load finishes.
     */
    private final PageListObserver mObserver = new PageListObserver() {
        @Override
        public void onStartLoading(boolean z, boolean z2) {
        }

        @Override
        public void onFinishLoading(boolean z, boolean z2) {
            updatePurchasedCount();
        }

        @Override
        public void onPageListDataModified(boolean z) {
        }

        @Override
        public void onError(boolean z, int i, String str) {
            mTitleTvTransactions.setVisibility(View.GONE);
            mTitleTvTransactionsIcon.setVisibility(View.GONE);
        }
    };

    /**
     * Always returns false. It is added to the fragment on bind and removed on unbind.
     */
    private BackPressable mBackPressable = () -> false;

    /**
     * A null or empty list hides both views, and any item shows them. This runs after every
     * finished load, whether it was the first page or a later one.
     */
    private void updatePurchasedCount() {
        PageList<PurchasedDetailResultData, PurchasedInfo> mPageList = this.mCallerContext.mPageList;
        if (mPageList == null || mPageList.isEmpty()) {
            mTitleTvTransactions.setVisibility(View.GONE);
            mTitleTvTransactionsIcon.setVisibility(View.GONE);
            return;
        }
        mTitleTvTransactions.setVisibility(View.VISIBLE);
        mTitleTvTransactionsIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind() {
        super.onBind();
        this.mTitleBarContainer.setVisibility(View.VISIBLE);
        this.mCallerContext.mFragment.addBackPressable(mBackPressable);
        // Registered after super.onBind, because mCallerContext is only set there.
        this.mCallerContext.mPageList.registerObserver(this.mObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mTitleBarContainer = findViewById(R.id.layout_title);
        this.mTitleTvTransactions = (TextView) findViewById(R.id.title_tv_transactions);
        this.mTitleTvTransactionsIcon = (ImageView) findViewById(R.id.title_icon_transactions);
    }

    /**
     * clearOnScrollListeners removes every scroll listener on the shared RecyclerView, not only
     * ones this presenter added.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mCallerContext.mPageList.unregisterObserver(this.mObserver);
        this.mCallerContext.mFragment.removeBackPressable(mBackPressable);
        this.mCallerContext.mRecyclerView.clearOnScrollListeners();
    }
}
