/*
 * Shows the purchased-detail header. On bind it uses the page parameter to choose between a title
 * bar with a back button and a count header, then starts observing the page list. After each
 * finished load, the icon, count and two transaction labels are shown when the list has items and
 * hidden when it is null or empty; a load error hides them. Views are looked up in onCreate, so
 * onCreate must run before onBind and before any load callback. onUnbind removes the observer and
 * the back handler and clears the recycler view's scroll listeners.
 */
package com.kwai.theater.component.purchased.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.component.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

public class PurchasedDetailInfoPresenter extends PurchasedDetailBasePresenter {
    private TextView mCount;
    private ImageView mIvTransactions;
    private View mTitleBarContainer;
    private View mTitleContainer;
    private TextView mTitleTvTransactions;
    private TextView mTvTransactions;

    /**
     * Only the finish and error callbacks act. Start and data-modified events are ignored, so
     * local removals do not change the header until the next load finishes.
     */
    private final PageListObserver mObserver = new PageListObserver() {
        public void onStartLoading(boolean firstPage, boolean isCache) {
        }

        public void onPageListDataModified(boolean changed) {
        }

        public void onFinishLoading(boolean firstPage, boolean isCache) {
            updatePurchasedCount();
        }

        public void onError(boolean firstPage, int errorCode, String errorMsg) {
            // A load error hides the icon, the count and both transaction labels.
            PurchasedDetailInfoPresenter.this.mIvTransactions.setVisibility(View.GONE);
            PurchasedDetailInfoPresenter.this.mCount.setVisibility(View.GONE);
            PurchasedDetailInfoPresenter.this.mTitleTvTransactions.setVisibility(View.GONE);
            PurchasedDetailInfoPresenter.this.mTvTransactions.setVisibility(View.GONE);
        }
    };
    // Never consumes the back press.
    private BackPressable mBackPressable = () -> false;

    private void updatePurchasedCount() {
        PageList<PurchasedDetailResultData, PurchasedInfo> pageList = this.mCallerContext.mPageList;
        // A null or empty list hides all four views. Otherwise all four are shown.
        if (pageList == null || pageList.isEmpty()) {
            this.mIvTransactions.setVisibility(View.GONE);
            this.mCount.setVisibility(View.GONE);
            this.mTitleTvTransactions.setVisibility(View.GONE);
            this.mTvTransactions.setVisibility(View.GONE);
            return;
        }
        this.mTitleTvTransactions.setVisibility(View.VISIBLE);
        this.mCount.setVisibility(View.VISIBLE);
        this.mIvTransactions.setVisibility(View.VISIBLE);
        this.mTvTransactions.setVisibility(View.VISIBLE);
    }

    public void onBind() {
        super.onBind();
        // mPurchasedDetailParam must be set before bind. mIsMineBuy shows the title bar with a
        // back button instead of the count header.
        if (this.mCallerContext.mPurchasedDetailParam.mIsMineBuy) {
            this.mTitleContainer.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_content)).setText("已购剧集");
            // The back arrow takes the same path as the system back key, through the activity's
            // onBackPressed.
            findViewById(R.id.back_img).setOnClickListener(view -> getActivity().onBackPressed());
            this.mTitleBarContainer.setVisibility(View.VISIBLE);
        } else {
            this.mTitleContainer.setVisibility(View.VISIBLE);
            this.mTitleBarContainer.setVisibility(View.GONE);
        }
        this.mCallerContext.mFragment.addBackPressable(this.mBackPressable);
        // The observer is registered after the title setup, so the header reacts only to loads
        // that finish after bind.
        this.mCallerContext.mPageList.registerObserver(this.mObserver);
    }

    public void onCreate() {
        super.onCreate();
        this.mTitleBarContainer = findViewById(R.id.layout_title);
        this.mTitleContainer = findViewById(R.id.collect_count_layout);
        this.mCount = (TextView) findViewById(R.id.collect_count);
        this.mTitleTvTransactions = (TextView) findViewById(R.id.title_tv_transactions);
        this.mTvTransactions = (TextView) findViewById(R.id.tv_transactions);
        this.mIvTransactions = (ImageView) findViewById(R.id.iv_transactions);
    }

    public void onUnbind() {
        super.onUnbind();
        this.mCallerContext.mPageList.unregisterObserver(this.mObserver);
        this.mCallerContext.mFragment.removeBackPressable(this.mBackPressable);
        // Removes every scroll listener on the shared recycler view, including any added by other
        // presenters bound to the same context.
        this.mCallerContext.mRecyclerView.clearOnScrollListeners();
    }
}
