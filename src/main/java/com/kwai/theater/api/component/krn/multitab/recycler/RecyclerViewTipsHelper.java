/*
 * Shows and hides loading, empty and error tips over the fragment's RecyclerView, plus a
 * loading-more footer for later pages. Each show method first removes the other tip kinds, so at
 * most one kind is visible. An error on the first page with an empty adapter shows a failure view
 * whose retry button refreshes the fragment. Other errors show nothing and are passed to the
 * plugin data service. Subclasses can change the tip types, the alignment and the footer view by
 * overriding the getters.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.helper.SimpleTipsHelper;
import com.kwai.theater.api.component.krn.multitab.tips.TipsType;
import com.kwai.theater.api.component.krn.multitab.tips.TipsUtils;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.ViewUtil;

public class RecyclerViewTipsHelper extends SimpleTipsHelper {
    public RecyclerFragment<?> mFragment;
    public boolean mIsDarkMode;
    @Nullable
    public View mLoadingMoreView;
    public RecyclerView mTipsHost;

    public RecyclerViewTipsHelper(RecyclerFragment<?> recyclerFragment) {
        this.mFragment = recyclerFragment;
        this.mTipsHost = recyclerFragment.getRecyclerView();
        // The footer starts hidden and is shown only by showLoading for pages after the first.
        // hideLoading hides it again.
        View loadingMoreView = createLoadingView(this.mTipsHost);
        this.mLoadingMoreView = loadingMoreView;
        loadingMoreView.setVisibility(View.GONE);
        recyclerFragment.getHeaderFooterAdapter().addFooterView(this.mLoadingMoreView);
    }

    public View createLoadingView(ViewGroup viewGroup) {
        return ViewUtil.inflate(this.mTipsHost, R.layout.loading_more_view);
    }

    public TipsType getEmptyViewType() {
        return TipsType.EMPTY;
    }

    public int getErrorPaddingTop() {
        // The status bar height plus 50 dp, in pixels, so the retry view sits below the status
        // bar.
        return ViewUtil.getStatusBarHeight(ApiEnv.getAppContext()) + CommonUtil.dip2px(50.0f);
    }

    @NonNull
    public TipsType getLoadingFailedViewType() {
        // hideError removes only the variant that matches the current mIsDarkMode.
        return this.mIsDarkMode ? TipsType.LOADING_FAILED_DARK : TipsType.LOADING_FAILED;
    }

    @NonNull
    public TipsType getLoadingViewType() {
        return TipsType.LOADING;
    }

    @Override
    public void hideEmpty() {
        TipsUtils.removeTipsTypes(this.mTipsHost, getEmptyViewType());
    }

    @Override
    public void hideError() {
        TipsUtils.removeTipsTypes(this.mTipsHost, getLoadingFailedViewType());
    }

    @Override
    public void hideLoading() {
        TipsUtils.removeTipsTypes(this.mTipsHost, getLoadingViewType());
        // The footer is hidden here too, so any hideLoading call, including those from showEmpty,
        // ends both kinds of loading indicator.
        if (this.mLoadingMoreView != null) {
            this.mFragment.getHeaderFooterAdapter().setHeaderOrFooterVisibility(this.mLoadingMoreView, false);
        }
    }

    @Override
    public void hideNoMoreTips() {
    }

    public boolean isAdapterEmpty(RecyclerAdapter<?> recyclerAdapter) {
        return recyclerAdapter != null && recyclerAdapter.isEmpty();
    }

    public boolean isAlignTop() {
        return false;
    }

    @Override
    public void showEmpty() {
        hideLoading();
        hideError();
        if (isAlignTop()) {
            TipsUtils.showTipsAdjusted(this.mTipsHost, getEmptyViewType());
        } else {
            TipsUtils.showTips(this.mTipsHost, getEmptyViewType());
        }
    }

    @Override
    public void showError(boolean firstPage, Throwable throwable) {
        hideEmpty();
        TipsType loadingFailedViewType = getLoadingFailedViewType();
        // The full-screen failure view is used only when there is nothing to show. If earlier
        // items are loaded, they stay visible.
        if (firstPage && isAdapterEmpty(this.mFragment.getOriginAdapter())) {
            View tipsView = isAlignTop() ? TipsUtils.showTipsAdjusted(this.mTipsHost, loadingFailedViewType) : TipsUtils.showTips(this.mTipsHost, loadingFailedViewType);
            tipsView.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerViewTipsHelper.this.mFragment.refresh();
                }
            });
            ((View) tipsView.getParent()).setPadding(0, getErrorPaddingTop(), 0, 0);
            if (!TextUtils.isEmpty(null)) {
                ((TextView) tipsView.findViewById(R.id.description)).setText((CharSequence) null);
                return;
            }
            return;
        }
        // Only errors that don't produce the failure view are reported here.
        HostServerProvider.getPluginDataService().reportException(throwable);
    }

    @Override
    public void showLoading(boolean firstPage) {
        hideEmpty();
        hideError();
        if (firstPage) {
            // With pull to refresh allowed, no first-page loading tip is added.
            if (!this.mFragment.allowPullToRefresh()) {
                if (isAlignTop()) {
                    TipsUtils.showTipsAdjusted(this.mTipsHost, getLoadingViewType());
                    return;
                } else {
                    TipsUtils.showTips(this.mTipsHost, getLoadingViewType());
                    return;
                }
            }
            return;
        }
        // A later page shows the footer at the end of the list instead of a full tip.
        if (this.mLoadingMoreView != null) {
            this.mFragment.getHeaderFooterAdapter().setHeaderOrFooterVisibility(this.mLoadingMoreView, true);
        }
    }

    @Override
    public void showNoMoreTips() {
    }
}
