/*
 * Runs once the data fetcher has finished loading. It first asks the owning presenter to replace
 * the ads on the pages just before and after the one on screen. Then it scans the newly loaded
 * list for missing ad slots.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class FeedAggregationLoadPresenterMDataFetcherListenerOnFinishLoadingClosure1x1(
    private val resultData: List<DetailInfo>,
    private val owner: FeedAggregationLoadPresenter,
) : SafeRunnable() {
    override fun doTask() {
        if (PatchProxy.applyVoid(this, FeedAggregationLoadPresenterMDataFetcherListenerOnFinishLoadingClosure1x1::class.java, "1")) {
            return
        }
        Logger.d("FeedAggregationLoadPresenter", "scanAndFixMissingAdSlots -> onFinishLoading: start scanning for missing ad slots, data size=" + resultData.size)
        // Refresh the ads next to the current page before scanning the whole list
        owner.tryReplaceAd(owner.mViewPager.currentItem - 1)
        // On page 0 the call above passes -1; this code does no range check on either index.
        owner.tryReplaceAd(owner.mViewPager.currentItem + 1)
        // The whole-list scan comes after the neighbour refreshes.
        owner.scanAndFixMissingAdSlots(resultData)
    }
}
