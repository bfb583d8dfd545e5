/*
 * Keeps the shared home page helper updated with continue-watch state. A data listener sets a flag
 * when a load of type 1 or 3 finishes, and a main-thread handler stores the demote flag and tube
 * from each ShowLastWatchEvent. Both hooks are registered in onBind and removed in onUnbind, so
 * they act only while the presenter is bound.
 */
package com.kwai.theater.component.recslide.presenter

import com.kwai.theater.component.api.home.loader.DataFetcherListener
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContinueWatchFirstTubePresenter : HomeBasePresenter() {
    private val mDataFetcherListener: DataFetcherListener = object : DataFetcherListenerAdapter() {
        override fun onFinishLoading(
            hasMore: Boolean,
            pageSource: Int,
            loadType: Int,
            isRefresh: Boolean,
            goodsInfoList: MutableList<DetailInfo>?
        ) {
            // Only these load types count as a pull or back refresh.
            if (loadType == 1 || loadType == 3) {
                // Only set here and never cleared, so resetting it is left to whatever reads it.
                mCallerContext.mHomePageHelper.mPullOrBackRefreshed = true
            }
        }
    }

    override fun onBind() {
        super.onBind()
        mCallerContext.mDataLoader.registerDataFetcherListener(mDataFetcherListener)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowLastWatchEvent) {
        // Each event overwrites both fields together, so the helper keeps only the latest event's
        // values.
        mCallerContext.mHomePageHelper.mContinueWatchDemote = event.demote
        mCallerContext.mHomePageHelper.mContinueWatchTube = event.tubeInfo
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener)
        EventBus.getDefault().unregister(this)
    }
}
