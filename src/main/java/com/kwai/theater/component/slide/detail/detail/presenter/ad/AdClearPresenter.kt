/*
 * Removes client-inserted feed ads from the detail pager once the user leaves them. When the bound
 * item is selected and is either a client-inserted ad or has no detail info, it reports an
 * insert-ad show and resets the feed strategy state. When such an item is deselected, a task
 * posted to the UI thread strips every client-inserted feed ad from a copy of the pager data. It
 * then cleans up a used third-party ad on the current page, returns the other native ads to the
 * aggregation cache on an IO coroutine, and pushes the trimmed list back to the pager. The
 * listener is registered only when an episode strategy exists at bind time.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.model.FeedAdStrategy
import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedStrategyManager
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdClearPresenter : DetailBasePresenter() {

    /**
     * Episode strategy captured at bind; when it is null the attach listener is never added, and
     * onUnbind skips removing it as well.
     */
    private var mFeedAdStrategy: FeedAdStrategy? = null
    private var mDetailInfo: DetailInfo? = null
    /**
     * True only when the home page's slide page equals "REC_SLIDE"; it decides whether
     * setInsertAd(null) runs and is passed to the report and reset calls.
     */
    private var mIsRecSlide = false
    private val mAttachChangedListener: AttachChangedListenerAdapter =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                val curDetailInfo = mDetailInfo
                // Only a page that has detail info and is not client-inserted returns early; a
                // null mDetailInfo falls through and is handled like an inserted ad.
                if (curDetailInfo != null && !curDetailInfo.mIsClientInsertAd) return
                if (!mIsRecSlide) {
                    FeedStrategyManager.setInsertAd(null)
                }
                ComponentsManager.get(SlideFeedAdComponent::class.java).reportInsertAdShow(
                    mCallerContext.mAdTemplate, mIsRecSlide
                )
                FeedStrategyManager.resetAllStates(mIsRecSlide)
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()

                val curDetailInfo = mDetailInfo
                // Same guard as on attach, so ordinary content pages never trigger the list
                // rewrite.
                if (curDetailInfo != null && !curDetailInfo.mIsClientInsertAd) return

                // The pager list is edited in a task posted to the UI thread rather than inside
                // this callback.
                Utils.postOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        val list: List<DetailInfo>? = mCallerContext.mViewPager.data
                        if (list != null) {
                            var hasRefreshFeedList = false
                            // Works on a copy, so iterator.remove changes only newList and the
                            // pager sees nothing until updateFeed.
                            val newList: MutableList<DetailInfo> = ArrayList(list)
                            val iterator = newList.iterator()
                            while (iterator.hasNext()) {
                                val adTemplate = iterator.next()
                                // Skips any item that is not both client-inserted and a feed ad;
                                // for example, a normal feed ad stays in place.
                                if (!adTemplate.mIsClientInsertAd || !DetailInfoHelper.isFeedAd(
                                        adTemplate
                                    )
                                ) {
                                    continue
                                }
                                hasRefreshFeedList = true
                                iterator.remove()

                                // 当前页的广告解绑或销毁，其余的放回缓存
                                if (adTemplate == mCallerContext.mAdTemplate) {
                                    // Cleanup happens only for a third-party ad whose slot was
                                    // used. With a nativeAd its view is unregistered; otherwise
                                    // the component destroys it, passing true only when both
                                    // real-time config switches are on.
                                    if (DetailInfoHelper.isThirdUnionAd(adTemplate) && adTemplate.mSlotHasUsed) {
                                        val nativeAd = adTemplate.nativeAd
                                        if (nativeAd != null) {
                                            nativeAd.unregisterView()
                                        } else {
                                            val component = ComponentsManager.get(
                                                SlideFeedAdComponent::class.java
                                            )
                                            component.destroyThirdAd(
                                                adTemplate,
                                                ConfigManagerSingle.getInstance()
                                                    .feedRealTimeRequestWithoutKwai() && ConfigManagerSingle.getInstance()
                                                    .feedRealTimeNotRestore()
                                            )
                                        }
                                    }
                                } else {
                                    val ad = adTemplate.nativeAd
                                    if (ad != null) {
                                        // Caching runs on a new IO coroutine off the UI task; any
                                        // exception is reported through ServiceProvider instead of
                                        // propagating.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            try {
                                                NativeAdAggregationManager.addAdToCache(
                                                    AdSceneName.FEED_DEFAULT, ad
                                                )
                                            } catch (e: Exception) {
                                                ServiceProvider.reportSdkCaughtException(e)
                                            }
                                        }
                                    }
                                }
                            }

                            // The pager is refreshed only if something was removed; a list with no
                            // client-inserted feed ads is left untouched.
                            if (hasRefreshFeedList) {
                                mCallerContext.mViewPager.updateFeed(newList)
                            }
                        }
                    }
                })
            }
        }

    /**
     * Strategy and slide flag are read fresh on each bind; mDetailInfo is taken from the caller's
     * current template after the listener is added.
     */
    override fun onBind() {
        super.onBind()

        mFeedAdStrategy = FeedStrategyManager.getEpisodeStrategy()
        mIsRecSlide = "REC_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage

        if (mFeedAdStrategy != null) {
            mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        }
        mDetailInfo = mCallerContext.mAdTemplate
    }

    /**
     * Uses the same strategy check as onBind, since mFeedAdStrategy still holds the bind-time
     * value.
     */
    override fun onUnbind() {
        super.onUnbind()
        if (mFeedAdStrategy != null) {
            mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        }
    }

}
