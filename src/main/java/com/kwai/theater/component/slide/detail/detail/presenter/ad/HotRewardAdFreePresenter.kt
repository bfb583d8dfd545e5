/*
 * Lets the user watch a reward video on the detail page in exchange for an ad-free period.
 * onCreate looks up the hint text, hint line and arrow views, and onBind reads posId, blockType
 * and adBlockTime from the slide page's ad block config and wires the click listener. Each page
 * selection then refreshes the hint. A click, when the block type is 2 or 3, opens the reward
 * video through RewardAdComponent and logs the click. When the video closes with at least one
 * success, the ad-free window starts, the view pager is re-enabled and the server is notified; its
 * reply triggers the toast.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.api.rewardAd.RewardAdComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.SlidePageData
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter
import com.kwai.theater.component.slide.detail.event.RecSlideToRemoveFeedAdEvent
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallbackInfo
import com.kwai.theater.framework.core.reward.TubeRewardCallback
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.Utils
import nn.EventBus

class HotRewardAdFreePresenter : DetailBasePresenter() {
    private var mAdFreeHintLine: View? = null
    private var mAdFreeHintText: TextView? = null
    /**
     * Ad-free length in seconds. It is divided by 60 for the minute labels and multiplied by 1000
     * for AdFreeFilter. It is internal so AdFreeReportListener can read it for its toast.
     */
    internal var mAdFreeLength: Int = 0
    private var mBlockType: Int = 0
    private var mPosId: Long = 0
    private var mRightArrowIcon: ImageView? = null

    /**
     * Registered in onBind and removed in onUnbind, so the hint and arrow refresh on page
     * selection only while this presenter is bound.
     */
    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            handleText()
            mRightArrowIcon?.visibility = if (isAdFreeType()) View.VISIBLE else View.GONE
        }
    }

    private val mRewardCallback: TubeRewardCallback = object : TubeRewardCallback {
        override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
            // Closing with no successful reward changes nothing; a count of 0 skips every step
            // below.
            if (callbackInfo.getTotalSuccessCount() > 0) {
                // Converts seconds to milliseconds: the default 1200 becomes 1,200,000 ms.
                AdFreeFilter.startAdFree(mAdFreeLength * 1000L)
                // The view pager and the event are handled on the UI thread, while the report
                // request below is issued from whichever thread runs this callback.
                Utils.runOnUiThread {
                    mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                    EventBus.c().j(RecSlideToRemoveFeedAdEvent(true))
                }
                // The report's success toast reads mAdFreeLength from this presenter when the
                // reply arrives.
                AdFreeReportNetworking().request(AdFreeReportListener(this@HotRewardAdFreePresenter))
            }
        }

        override fun onRewardFail(callbackInfo: RewardCallbackInfo) {
        }

        override fun onRewardSuccess(callbackInfo: RewardCallbackInfo) {
        }
    }

    private fun handleText() {
        if (isAdFreeType()) {
            mAdFreeHintText?.visibility = View.VISIBLE
            mAdFreeHintLine?.visibility = View.VISIBLE
            // Integer division drops leftover seconds: 1200 shows as 20 minutes and 90 as 1.
            mAdFreeHintText?.text = "看视频免${mAdFreeLength / 60}分钟广告"
        } else {
            mAdFreeHintText?.visibility = View.GONE
            mAdFreeHintLine?.visibility = View.GONE
        }
    }

    private fun isAdFreeType(): Boolean {
        // Only block types 2 and 3 show the hint and accept clicks; the default 0 from a missing
        // config shows nothing.
        return setOf(2, 3).contains(mBlockType)
    }

    private fun logEnterAdFreeGuideClick() {
        // Logs a click on the reward-ad entry, tagged with the current template's llsid, photo id
        // and live stream id, plus LIVE or PHOTO depending on whether the template is a live ad.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setLlsid(mCallerContext.mAdTemplate.llsid)
                        .setPhotoId(DetailInfoHelper.getPhotoId(mCallerContext.mAdTemplate))
                        .setContentType(
                            if (DetailInfoHelper.isLiveAd(mCallerContext.mAdTemplate)) {
                                "LIVE"
                            } else {
                                "PHOTO"
                            }
                        )
                        .setLiveStreamId(DetailInfoHelper.getLiveStreamId(mCallerContext.mAdTemplate))
                        .build()
                )
        )
    }

    private fun showRewardAd() {
        val tubeRewardInfo = TubeRewardInfo.obtain()
            .setRewardStyle(2)
            .setAppId(ServiceProvider.getAppId().toLong())
            .setPosId(mPosId)
            .setCountdownTip("免广告")
            .setCountdownDoneTip("已获得免广告奖励")
            .setDialogTitle("免<font color=\"#FE3666\">${mAdFreeLength / 60}分钟</font>广告")
            .setAbandonText("放弃福利")
            .setItemSource(5)

        // mRewardCallback receives the close, fail and success events; only the close event is
        // acted on.
        ComponentsManager.get(RewardAdComponent::class.java)
            .showRewardVideoAd(mRewardCallback, tubeRewardInfo)
    }

    override fun onBind() {
        super.onBind()
        // Any missing link in this chain leaves the config null, so the defaults below apply:
        // posId 0, block type 0 and 1200 seconds.
        val slidePageData: SlidePageData? = mCallerContext.mHomePageHelper?.mDataLoader?.getSlidePageData()
        val adBlockConfig = slidePageData?.adBlockConfig
        mPosId = adBlockConfig?.posId ?: 0L
        mBlockType = adBlockConfig?.blockType ?: 0
        mAdFreeLength = adBlockConfig?.adBlockTime ?: 1200
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // One listener serves both the hint text and the arrow, and it rechecks the block type at
        // click time.
        val clickListener = DuplicatedClickListener { view ->
            if (isAdFreeType()) {
                showRewardAd()
                logEnterAdFreeGuideClick()
            }
        }
        mAdFreeHintText?.setOnClickListener(clickListener)
        mRightArrowIcon?.setOnClickListener(clickListener)
    }

    override fun onCreate() {
        super.onCreate()
        // Views are looked up here, before onBind attaches click listeners to them; a missing id
        // leaves the field null and the ?. calls skip it.
        mAdFreeHintText = findViewById(R.id.ad_free_hint_text)
        mAdFreeHintLine = findViewById(R.id.block_hint_line)
        mRightArrowIcon = findViewById(R.id.right_arrow_icon)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Undoes the registration from onBind, so page selections stop reaching this presenter
        // once it is unbound.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
    }
}
