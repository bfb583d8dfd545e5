/*
 * Runs an ad-slot repair pass for FeedAggregationLoadPresenter: it tries to replace ads on the
 * pages on either side of the view pager's current item, then scans the loaded list for missing ad
 * slots.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class FeedAggregationLoadPresenterScanAndFixTask(private val resultData: List<DetailInfo>, private val presenter: FeedAggregationLoadPresenter) : SafeRunnable() {
	public override fun doTask() {
		if (PatchProxy.applyVoid(this, FeedAggregationLoadPresenterScanAndFixTask::class.java, "1")) {
			return
		}
		Logger.d("FeedAggregationLoadPresenter", "scanAndFixMissingAdSlots -> onFinishLoading: start scanning for missing ad slots, data size=" + resultData.size)
		// At item 0 this passes -1, so range handling is left to tryReplaceAd.
		presenter.tryReplaceAd(presenter.mViewPager.getCurrentItem() - 1)
		presenter.tryReplaceAd(presenter.mViewPager.getCurrentItem() + 1)
		presenter.scanAndFixMissingAdSlots(resultData)
	}
}
