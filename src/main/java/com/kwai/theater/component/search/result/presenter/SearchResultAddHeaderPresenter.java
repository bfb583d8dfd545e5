package com.kwai.theater.component.search.result.presenter;

import com.kwai.theater.component.search.result.event.SearchHeaderAddEvent;
import com.kwai.theater.component.search.result.event.SearchHeaderRemoveEvent;
import com.kwai.theater.component.search.result.mvp.SearchResultBasePresenter;
import com.kwai.theater.component.search.result.resulthead.SearchResultTagHeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tag landing page's filter header: when a refresh of the list brings the landing page's tags
 * (SearchResultLoadingPresenter posts SearchHeaderAddEvent), the list gets a
 * SearchResultTagHeaderView bound to them above its items; SearchHeaderRemoveEvent takes it away.
 */
public class SearchResultAddHeaderPresenter extends SearchResultBasePresenter {
    private SearchResultTagHeaderView mHeaderView;

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderAdd(SearchHeaderAddEvent event) {
        if (mHeaderView == null) {
            mHeaderView = new SearchResultTagHeaderView(getContext());
        }
        if (!mCallerContext.mRecyclerHeaderFooterAdapter.containsHeaderView(mHeaderView)) {
            mCallerContext.mRecyclerHeaderFooterAdapter.addHeaderView(mHeaderView);
        }
        mHeaderView.unbindView();
        mHeaderView.bindData(mPageParam, event.getResponse().landingPageSelectInfos,
                event.getResponse().landingPageTagSelectInfos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderRemove(SearchHeaderRemoveEvent event) {
        if (mHeaderView != null) {
            mHeaderView.unbindView();
            mCallerContext.mRecyclerHeaderFooterAdapter.removeHeaderView(mHeaderView);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        if (mHeaderView != null) {
            mHeaderView.destroyView();
            mCallerContext.mRecyclerHeaderFooterAdapter.removeHeaderView(mHeaderView);
            mHeaderView = null;
        }
    }
}
