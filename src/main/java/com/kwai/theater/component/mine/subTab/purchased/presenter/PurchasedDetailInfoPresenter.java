/*
 * Shows or hides the transactions text and icon in the purchased-detail title bar, depending on
 * whether the shared page list holds any items. onCreate looks up the views. onBind then makes the
 * title bar visible, adds a back-press handler to the fragment and registers a page-list observer.
 * onUnbind undoes both registrations. Each finished load rechecks the list, and a load error hides
 * both views.
 */
package com.kwai.theater.component.mine.subTab.purchased.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

public class PurchasedDetailInfoPresenter extends PurchasedDetailBasePresenter {
    private View mTitleBarContainer;
    private TextView mTitleTvTransactions;
    private ImageView mTitleTvTransactionsIcon;

    /**
     * Only the finish and error callbacks act, and both touch views found in onCreate, so the
     * observer must not be registered before onCreate runs.
     */
    private final PageListObserver mObserver = new PageListObserver() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isFirstLoad) {

        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
            updatePurchasedCount();
        }

        @Override
        public void onError(boolean isRefresh, int code, String message) {
            mTitleTvTransactions.setVisibility(View.GONE);
            mTitleTvTransactionsIcon.setVisibility(View.GONE);
        }

        @Override
        public void onPageListDataModified(boolean isRefresh) {

        }
    };

    private void updatePurchasedCount() {
        PageList<PurchasedDetailResultData, PurchasedInfo> pageList = mCallerContext.mPageList;
        // A null or empty list hides the text and icon together, so the two views always share one
        // visibility.
        if (pageList == null || pageList.isEmpty()) {
            mTitleTvTransactions.setVisibility(View.GONE);
            mTitleTvTransactionsIcon.setVisibility(View.GONE);
        } else {
            mTitleTvTransactions.setVisibility(View.VISIBLE);
            mTitleTvTransactionsIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false for every back press. The same instance is added in onBind and removed in
     * onUnbind, so the pair stays balanced.
     */
    private BackPressable mBackPressable = () -> false;

    @Override
    public void onCreate() {
        super.onCreate();
        mTitleBarContainer = findViewById(R.id.layout_title);
        mTitleTvTransactions = (TextView) findViewById(R.id.title_tv_transactions);
        mTitleTvTransactionsIcon = (ImageView) findViewById(R.id.title_icon_transactions);
    }

    @Override
    public void onBind() {
        super.onBind();
        mTitleBarContainer.setVisibility(View.VISIBLE);
        ((RecyclerViewCallerContext) mCallerContext).mFragment.addBackPressable(mBackPressable);
        // Registered after the views are looked up, so updates from the shared page list can
        // always reach them.
        mCallerContext.mPageList.registerObserver(mObserver);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregisters the same observer instance, so a later bind on a reused page list does not
        // get a second observer.
        mCallerContext.mPageList.unregisterObserver(mObserver);
        ((RecyclerViewCallerContext) mCallerContext).mFragment.removeBackPressable(mBackPressable);
        // This clears every scroll listener on the shared recycler view, not only ones this
        // presenter added.
        mCallerContext.mRecyclerView.clearOnScrollListeners();
    }
}
