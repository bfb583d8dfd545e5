/*
 * Offers a "watch a video for ad-free time" entry on a slide detail page. On bind it reads the ad
 * config (position id, block type, ad-free seconds), adds a page listener that shows the text and
 * icon only for block types 2 or 3, and registers on EventBus; unbind undoes both. A click opens a
 * rewarded ad through AdComponent with rewardCallback. On success, the callback starts the ad-free
 * time, re-enables sliding, strips ad items from the pager and sends the free-reward request,
 * whose callback logs the outcome. A ToRemoveFeedAdEvent also strips ad items but keeps the
 * current position.
 */
package com.kwai.theater.component.feedAd.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwad.sdk.utils.ThreadUtils
import com.kwai.theater.component.api.ad.AdComponent
import com.kwai.theater.component.base.SafeClickListener
import com.kwai.theater.component.base.core.listener.PageChangeListener
import com.kwai.theater.component.feedAd.FeedAdIds
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanParams
import com.kwai.theater.component.model.response.helper.AdModelHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.ad.AdSlideCommonLogic
import com.kwai.theater.component.slide.detail.SlideDetailBasePresenter
import com.kwai.theater.component.slide.event.ToRemoveFeedAdEvent
import com.kwai.theater.framework.core.commercial.CommercialLogger
import com.kwai.theater.framework.core.components.Components
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallback
import com.kwai.theater.framework.core.service.ServiceProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RewardAdFreePresenter : SlideDetailBasePresenter() {
    private var freeAdText: TextView? = null
    private var freeAdIcon: ImageView? = null
    /**
     * Only 2 or 3 enables the entry; any other value, including the default 0, hides the text and
     * icon and makes clicks do nothing.
     */
    private var blockType = 0
    /**
     * Ad position id from the config, 0 when the config is missing; it is sent with every reward
     * log and with the reward ad params.
     */
    private var posId = 0L
    // Ad-free duration in seconds
    internal var adBlockTime = 0

    /**
     * Runs on each page change while bound, so the entry's visibility follows the current
     * blockType; it is added in onBind and removed in onUnbind.
     */
    private val pageListener = object : PageChangeListener() {
        override fun onPageChanged() {
            refreshFreeAdText()
            freeAdIcon?.visibility = if (isFreeAdAvailable()) View.VISIBLE else View.GONE
        }
    }

    private fun refreshFreeAdText() {
        val isBlockReward = blockType == 2 || blockType == 3
        if (isBlockReward) {
            freeAdText?.visibility = View.VISIBLE
            // Integer division drops leftover seconds: 1200 gives 20, 90 gives 1, and anything
            // under 60 gives 0.
            val minutes = adBlockTime / 60
            freeAdText?.text = ("看视频免" + minutes + "分钟广告")
        } else {
            freeAdText?.visibility = View.GONE
        }
    }

    private fun isFreeAdAvailable() = blockType == 2 || blockType == 3

    private val rewardCallback = object : RewardCallback() {
        override fun onRewardSuccess(type: Int, elapsed: Long, duration: Long, timestamp: Long) {
            CommercialLogger.reportRewardSuccess(2, posId, "NoTubeId")
            // Converts seconds to milliseconds as a Long, e.g. 1200 becomes 1200000.
            AdSlideCommonLogic.startAdFree(adBlockTime * 1000L)
            // View and pager changes are posted to the UI thread; the network request below is
            // sent right away, without waiting for them.
            ThreadUtils.runOnUiThread { notifyRewardGranted() }
            FreeRewardRequestParser().request(
                FreeRewardRequestCallback(this@RewardAdFreePresenter)
            )
        }

        private fun notifyRewardGranted() {
            // Turns sliding back on with code 13, then passes false so the pager leaves the
            // current item before the ad-free list replaces the data.
            callerContext.viewPager.setEnableSlide(true, 13)
            removeAdItems(false)
        }

        override fun onRewardError(type: Int, message: String?) {
            // A user cancel is only logged as a cancel; any other error type shows a retry toast
            // and logs the type and message.
            if (type != TubeRewardInfo.ERROR_USER_CANCEL) {
                com.kwai.theater.framework.core.utils.toast.ToastUtils.showToast("加载失败，请稍后重试")
                CommercialLogger.reportRewardError(
                    2,
                    posId,
                    "NoTubeId",
                    type,
                    message
                )
            } else {
                CommercialLogger.reportRewardCancel(2, posId, "NoTubeId")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        freeAdText = findViewById(FeedAdIds.rewardAdFreeText) as TextView?
        freeAdIcon = findViewById(FeedAdIds.rewardAdFreeIcon) as ImageView?
    }

    override fun onBind() {
        super.onBind()
        val info = AdModelHelper.getAdInfo(callerContext.adTemplate).adConfigInfo
        posId = info?.posId ?: 0L
        blockType = info?.blockType ?: 0
        // With no config, ad-free time falls back to 1200 seconds (20 minutes), while posId and
        // blockType fall back to 0, which hides the entry.
        adBlockTime = info?.adBlockTime ?: 1200
        callerContext.pageListeners.add(pageListener)
        // One listener is shared, so the text and the icon act the same.
        val clickListener = SafeClickListener { onFreeAdClicked() }
        freeAdText?.setOnClickListener(clickListener)
        freeAdIcon?.setOnClickListener(clickListener)
        // onBind and onUnbind must alternate, because EventBus rejects a second registration of
        // the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        callerContext.pageListeners.remove(pageListener)
        EventBus.getDefault().unregister(this)
    }

    private fun onFreeAdClicked() {
        // Repeats the visibility rule, so a click does nothing unless blockType is 2 or 3.
        if (!isFreeAdAvailable()) return
        showRewardDialog()
        reportInterruptClick()
    }

    private fun showRewardDialog() {
        val params = TubeRewardInfo.obtain()
            .setRewardStyle(2)
            .setAppId(ServiceProvider.getAppId().toLong())
            .setPosId(posId)
            .setCountdownTip("免广告")
            .setCountdownDoneTip("已获得免广告奖励")
            .setDialogTitle("免<font color=\"#FE3666\">" + (adBlockTime / 60) + "分钟</font>广告")
            .setAbandonText("放弃福利")
            .setItemSource(5)
        val rewardService = Components.get(
            AdComponent::class.java
        )
        // If AdComponent is not available, no ad is shown and rewardCallback never fires.
        rewardService?.showRewardAd(rewardCallback, params)
    }

    private fun reportInterruptClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK")
                .setElementParams(
                    ConanParams.obtain()
                        .setLlsid(callerContext.adTemplate.llsid)
                        .setCreativeId(AdModelHelper.getCreativeId(callerContext.adTemplate))
                        .build()
                )
        )
    }

    /**
     * Logs a reward event of the given type for this posId. FreeRewardRequestCallback passes 5 on
     * success and 6 with the server code and message on error; the defaults give code 0 and an
     * empty message.
     */
    internal fun reportRewardFailure(
        errorType: Int,
        errorCode: Int = 0,
        errorMsg: String? = ""
    ) {
        val event = com.kwai.theater.framework.core.reward.RewardLogEvent(errorType, 2, "NoTubeId")
        event.setPosId(posId).setErrorCode(errorCode).setErrorMsg(errorMsg)
        CommercialLogger.reportRewardEvent(event)
    }

    private fun removeAdItems(addItems: Boolean) {
        // Stops when the pager has no data or an empty list.
        val items = callerContext.viewPager.data ?: return
        if (items.size == 0) return
        val filteredItems = ArrayList<CtAdTemplate>()
        // Keeps the non-ad items in their original order.
        for (item in items) {
            if (!AdModelHelper.isAd(item)) {
                filteredItems.add(item)
            }
        }
        if (!addItems) {
            // Step to a neighbouring item before the list is replaced
            var newPos = callerContext.viewPager.realPosition
            // Moves forward one item, or back one when on the last item: with 5 items, position 4
            // goes to 3 and position 2 goes to 3.
            newPos += if (newPos == callerContext.viewPager.adapter.getRealCount() - 1) -1 else 1
            callerContext.viewPager.setRealCurrentItem(newPos, false)
        }
        // The data manager and the pager both get the filtered list so they stay in step; the
        // pager also gets its current data item.
        callerContext.slideParam.dataManager.updateData(filteredItems)
        callerContext.viewPager.updateDataList(filteredItems, callerContext.viewPager.getCurrentData())
    }

    /**
     * Delivered on the main thread; passing true skips the position step and only filters the ads
     * out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdEvent(event: ToRemoveFeedAdEvent) {
        removeAdItems(true)
    }
}
