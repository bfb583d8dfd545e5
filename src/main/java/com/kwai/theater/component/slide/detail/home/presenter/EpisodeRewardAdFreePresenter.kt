/*
 * Shows an ad-free hint on feed-ad pages of the home slide pager and, when it is tapped, plays a
 * reward video that grants a period without feed ads. Page selection, episode unlock and panel
 * replace events all funnel into bindHandler, which binds the hint only for feed-ad items. onBind
 * registers the page listener, the event bus subscription and the unlock listener, and onUnbind
 * removes all three, so the two must stay paired. After a reward video closes with at least one
 * success, the callback starts the ad-free timer, strips feed ads from the pager data and reports
 * the grant over the network.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.kwai.theater.component.api.rewardAd.RewardAdComponent
import com.kwai.theater.component.base.event.RemoveFeedAdEvent
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier
import com.kwai.theater.component.slide.detail.event.RecSlideToRemoveFeedAdEvent
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallbackInfo
import com.kwai.theater.framework.core.reward.TubeRewardCallback
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.Utils

import org.greenrobot.eventbus.EventBus as EventDispatcher

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpisodeRewardAdFreePresenter : HomeBasePresenter() {
    /**
     * Becomes true once a feed ad has been bound; non-ad items only reach unBindAdTemplate after
     * that.
     */
    private var mBoundToAdTemplate = false
    private var mAdFreeHintText: TextView? = null
    private var mAdFreeHintLine: View? = null
    private var mRightArrowIcon: ImageView? = null
    private var mCurrentAdTemplate: DetailInfo? = null
    private var mPosId: Long = 0
    /**
     * Block type from the ad block config; only 2 and 3 turn on the hint, as isAdFreeType checks.
     */
    private var mBlockType = 0
    // Ad-free duration in seconds
    internal var mAdFreeLength = 0

    /**
     * Maps the pager position to an index into its data and binds that item; an index outside the
     * list yields null, which bindHandler ignores.
     */
    private val mPageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            bindHandler(
                buildPrefetchModel(
                    mCallerContext.mViewPager.getRealPosition(position)
                )
            )
        }
    }

    /**
     * Rebinds to the unlocked episode's item, but only while isPageInVisible is false.
     */
    private val mEpisodeUnlockListener: EpisodeUnlockListener = EpisodeUnlockListener { list, episode, detailInfo ->
        if (!mCallerContext.mFragmentVisibleHelper.isPageInVisible) {
            bindHandler(detailInfo)
        }
    }

    /**
     * Stores the item and re-reads posId, block type and duration from the current slide page
     * config on every bind. Missing config gives posId 0, block type 0 (no hint) and 1200 seconds,
     * which is 20 minutes.
     */
    private fun bindAdTemplate(detailInfo: DetailInfo?) {
        mCurrentAdTemplate = detailInfo
        val slidePageData = this.mCallerContext.mDataLoader.slidePageData
        val adBlockConfig = slidePageData.adBlockConfig
        mPosId = if (adBlockConfig?.posId != null) adBlockConfig.posId else 0L
        mBlockType = adBlockConfig?.blockType ?: 0
        mAdFreeLength = adBlockConfig?.adBlockTime ?: 1200
        // One listener serves both the hint text and the arrow; a tap opens the reward video only
        // when the block type is 2 or 3.
        val listener = DuplicatedClickListener { view ->
            if (isAdFreeType()) {
                showRewardAd()
                logEnterAdFreeGuideClick()
            }
        }
        mAdFreeHintText?.setOnClickListener(listener)
        mRightArrowIcon?.setOnClickListener(listener)
        // Must run after the fields above are set, since the hint text and visibility are computed
        // from them.
        onAttach()
    }

    private fun unBindAdTemplate() {
        onDetach()
    }

    private fun onAttach() {
        handleText()
        mRightArrowIcon?.visibility = if (isAdFreeType()) View.VISIBLE else View.GONE
    }

    private fun onDetach() {
    }

    private fun handleText() {
        if (isAdFreeType()) {
            mAdFreeHintText?.visibility = View.VISIBLE
            mAdFreeHintLine?.visibility = View.VISIBLE
            // Whole minutes by integer division: 1200 seconds shows 20, 90 seconds shows 1.
            mAdFreeHintText?.text = "看视频免" + mAdFreeLength / 60 + "分钟广告"
        } else {
            mAdFreeHintText?.visibility = View.GONE
            mAdFreeHintLine?.visibility = View.GONE
        }
    }

    /**
     * Only block types 2 and 3 count; the default 0 hides the hint and makes taps do nothing.
     */
    private fun isAdFreeType(): Boolean {
        return setOf(2, 3).contains(mBlockType)
    }

    private fun logEnterAdFreeGuideClick() {
        val adTemplate = mCurrentAdTemplate
        // Skips logging when no item is bound; live ads are tagged LIVE and all others PHOTO.
        if (adTemplate != null) {
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK").setElementParams(
                    ConanLogExpParam.obtain().setTubeInfo(DetailInfoHelper.getTubeInfo(adTemplate)).setPhotoId(DetailInfoHelper.getPhotoId(adTemplate)).setLlsid(adTemplate.llsid).setContentType(if (DetailInfoHelper.isLiveAd(adTemplate)) "LIVE" else "PHOTO").setLiveStreamId(DetailInfoHelper.getLiveStreamId(adTemplate)).build()
                )
            )
        }
    }

    // Drops feed ads (all of them when creativeId is empty, otherwise the matching one) and moves off the current page
    private fun removeFeedAd(creativeId: String?) {
        val data = mCallerContext.mViewPager.data
        if (data == null || data.size == 0) {
            return
        }
        // Keeps non-ad items and feed ads whose creative id differs; an empty creativeId matches
        // every feed ad, which is how the reward callback clears them all.
        val result = ArrayList<DetailInfo>()
        for (detailInfo in data) {
            if (DetailInfoHelper.isFeedAd(detailInfo)
                && (TextUtils.isEmpty(creativeId) || "${DetailInfoHelper.getFeedCreativeId(detailInfo)}" == creativeId)) {
                continue
            }
            result.add(detailInfo)
        }
        // Steps one page forward, or back one when already on the last real item: with 5 items at
        // index 4 the pager moves to 3. The move happens before the data swap, and even when
        // nothing was removed.
        var offset = if (mCallerContext.mViewPager.realPosition != mCallerContext.mViewPager.adapter!!.realCount - 1) 1 else -1
        mCallerContext.mViewPager.setCurrentItem(mCallerContext.mViewPager.realPosition + offset, false)
        // The data loader and the pager both get the filtered list, and replaceFeed also receives
        // the item that is current after the move.
        mCallerContext.mHomePageHelper.mDataLoader.replaceData(result)
        mCallerContext.mViewPager.replaceFeed(result, mCallerContext.mViewPager.currentData)
    }

    /**
     * Delivered on the main thread, as removeFeedAd changes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdByCreativeIdEvent(event: RemoveFeedAdEvent) {
        removeFeedAd(event.creativeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PanelReplaceAdEvent) {
        // Same visibility guard as the unlock listener.
        if (!mCallerContext.mFragmentVisibleHelper.isPageInVisible) {
            bindHandler(event.chooseDetailInfo)
        }
    }

    /**
     * Removes the same three listeners that onBind adds.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        EventDispatcher.getDefault().unregister(this)
        EpisodeUnlockNotifier.getInstance().unRegister(mEpisodeUnlockListener)
    }

    override fun onBind() {
        super.onBind()
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        EventDispatcher.getDefault().register(this)
        EpisodeUnlockNotifier.getInstance().register(mEpisodeUnlockListener)
    }

    override fun onCreate() {
        super.onCreate()
        // Views are looked up once here and are nullable, so every later use goes through safe
        // calls.
        mAdFreeHintText = findViewById<TextView>(R.id.ad_free_hint_text_outer)
        mAdFreeHintLine = findViewById<View>(R.id.block_hint_line_outer)
        mRightArrowIcon = findViewById<ImageView>(R.id.right_arrow_icon_outer)
    }

    /**
     * Only onRewardClose acts; the success and failure callbacks do nothing.
     */
    private val mRewardCallback: TubeRewardCallback = object : TubeRewardCallback {
        override fun onRewardSuccess(callbackInfo: RewardCallbackInfo) {
        }

        override fun onRewardFail(callbackInfo: RewardCallbackInfo) {
        }

        override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
            // The reward is granted only if at least one success was counted by the time the video
            // closed.
            if (callbackInfo.totalSuccessCount > 0) {
                val adTemplate = mCurrentAdTemplate
                adTemplate?.let { detail -> DetailInfoHelper.getTubeId(detail) }
                // The timer takes milliseconds: 1200 seconds becomes 1,200,000.
                mAdFreeLength.let { length -> AdFreeFilter.INSTANCE.startAdFree(length * 1000L) }
                // Re-enables the pager with flag 13, drops every feed ad by passing an empty
                // creative id, and tells the rec slide to remove its feed ads too.
                Utils.runOnUiThread(object : Runnable {
                    override fun run() {
                        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                        removeFeedAd("")
                        EventDispatcher.getDefault().post(RecSlideToRemoveFeedAdEvent(true))
                    }
                })
                // The report is sent without waiting for the UI work above; its listener reads
                // mAdFreeLength for the toast.
                AdFreeReportNetworking().request(AdFreeReportListener(this@EpisodeRewardAdFreePresenter))
            }
        }
    }

    private fun showRewardAd() {
        // The countdown tip and dialog title both show whole minutes; the title wraps the minutes
        // in an HTML font tag to colour them.
        val builder = TubeRewardInfo.obtain().setRewardStyle(3).setAppId(ServiceProvider.getAppId().toLong()).setPosId(mPosId).setCountdownTip(if ((UI2.isNewAdStyle())) "可免" + (mAdFreeLength / 60) + "分钟广告" else "免广告").setCountdownDoneTip("已获得免广告奖励").setDialogTitle("免<font color=\"#FE3666\">" + mAdFreeLength / 60 + "分钟</font>广告").setAbandonText("放弃福利")
        val detail = mCurrentAdTemplate
        val info = DetailInfoHelper.getAdInfo2(detail)
        val photoId = info?.adBaseInfo?.photoId
        // The !! relies on the click path: the listener is installed only by bindAdTemplate, which
        // bindHandler calls with a non-null feed ad.
        val callbackInfo = builder.setPhotoId(photoId.toString()).setItemSource(6).setAdFreeLength(mAdFreeLength).setTubeInfo(DetailInfoHelper.getTubeInfo(mCurrentAdTemplate!!))
        // mRewardCallback receives the outcome; the grant happens in its onRewardClose.
        ComponentsManager.get(RewardAdComponent::class.java).showRewardVideoAd(mRewardCallback, callbackInfo)
    }

    /**
     * Null items change nothing; a feed ad binds, and a non-ad item unbinds only after some ad was
     * bound.
     */
    private fun bindHandler(detailInfo: DetailInfo?) {
        if (detailInfo != null) {
            if (DetailInfoHelper.isFeedAd(detailInfo)) {
                bindAdTemplate(detailInfo)
                mBoundToAdTemplate = true
            } else if (mBoundToAdTemplate) {
                unBindAdTemplate()
            }
        }
    }

    /**
     * Returns the item at the index, or null when the list is missing or the index is out of
     * range, such as index 5 in a 5-item list.
     */
    private fun buildPrefetchModel(realPosition: Int): DetailInfo? {
        val list = mCallerContext.mViewPager.data
        return if (list != null && realPosition in 0..<list.size) {
            list[realPosition]
        } else null
    }
}
