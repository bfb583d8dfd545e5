/*
 * Shows a prompt on ad items in the swipe feed that lets the user watch a reward video to hide
 * feed ads for a while, and strips ads from the pager data once the reward is earned. A
 * page-change listener binds the selected ad item. Binding reads the block config, wires both
 * views to one click handler and refreshes their visibility. A click launches the reward video,
 * and closing it with at least one success starts the ad-free window, removes the ads and reports
 * to the server. onBind and onUnbind add and remove the pager listener and the EventBus
 * registration as a pair.
 */
package com.kwai.theater.component.tube.slide.presenter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.api.ad.UnionRewardAdComponent
import com.kwai.theater.component.base.ClickProxy
import com.kwai.theater.component.ct.event.RemoveFeedAdEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.ad.AdFreeFilter
import com.kwai.theater.component.slide.event.ToRemoveFeedAdEvent
import com.kwai.theater.component.slide.home.HomeBasePresenter
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.reward.RewardCallbackInfo
import com.kwai.theater.framework.core.reward.TubeRewardCallback
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class EpisodeRewardAdFreePresenter : HomeBasePresenter() {
    private var mAdFreeHintText: TextView? = null
    /**
     * Ad-free duration in seconds: multiplied by 1000 for the ad-free window and divided by 60 for
     * the minutes shown in text.
     */
    private var mAdFreeLength = 0
    private var mRightArrowIcon: ImageView? = null
    private var mPosId: Long = 0
    private var mBlockType = 0
    /**
     * Ad item most recently bound, read by the click log and by showRewardAd, which both need it
     * set before the views are clicked.
     */
    private var mCurrentAdTemplate: CtAdTemplate? = null
    private var mBoundToAdTemplate = false
    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // getRealPosition maps the pager position to an index in the data list; an index
            // outside the list yields null and the selection is ignored.
            val prefetchModel = buildPrefetchModel(mCallerContext.mViewPager.getRealPosition(position))
            if (prefetchModel != null) {
                if (CtAdTemplateHelper.isAd(prefetchModel)) {
                    bindAdTemplate(prefetchModel)
                    mBoundToAdTemplate = true
                } else if (mBoundToAdTemplate) {
                    unBindAdTemplate()
                }
            }
        }
    }
    private val mRewardCallback = object : TubeRewardCallback {
        override fun onRewardClose(rewardCallbackInfo: RewardCallbackInfo) {
            // Only a close after at least one successful reward grants the window; a close with
            // zero successes does nothing.
            if (rewardCallbackInfo.getTotalSuccessCount() > 0) {
                val currentAdTemplate = mCurrentAdTemplate
                if (currentAdTemplate != null) {
                    CtAdTemplateHelper.getTubeId(currentAdTemplate)
                }
                // Example: with the default 1200 seconds the window is 1,200,000 ms.
                AdFreeFilter.startAdFree(mAdFreeLength * 1000L)
                // Pager and feed changes are posted to the UI thread because they touch views.
                Utils.runOnUiThread {
                    mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                    // An empty creative id makes removeFeedAd drop every ad item, not just one
                    // creative.
                    removeFeedAd("")
                    EventBus.getDefault().post(ToRemoveFeedAdEvent())
                }
                // The report is sent apart from the UI work, and only a successful response shows
                // the toast.
                object : Networking<CommonBaseRequest, BaseResultData>() {
                    override fun createRequest(): CommonBaseRequest {
                        return object : CommonBaseRequest() {
                            override fun getUrl(): String {
                                return ApiHost.getAdFreeReport()
                            }
                        }
                    }

                    override fun parseData(dataBody: String?): BaseResultData {
                        return object : BaseResultData() {}.apply { parseJson(JSONObject(dataBody)) }
                    }
                }.request(object : RequestListenerAdapter<CommonBaseRequest, BaseResultData>() {
                    override fun onError(commonBaseRequest: CommonBaseRequest, i: Int, str: String?) {
                    }

                    override fun onSuccess(commonBaseRequest: CommonBaseRequest, baseResultData: BaseResultData) {
                        // Integer division: 1200 seconds shows 20 minutes, and 90 seconds shows 1.
                        AppToastUtil.showToast("成功免" + (mAdFreeLength / 60) + "分钟广告")
                    }
                })
            }
        }

        override fun onRewardFail(rewardCallbackInfo: RewardCallbackInfo) {
        }

        override fun onRewardSuccess(rewardCallbackInfo: RewardCallbackInfo) {
        }
    }

    private fun bindAdTemplate(ctAdTemplate: CtAdTemplate) {
        mCurrentAdTemplate = ctAdTemplate
        val adBlockConfig = mCallerContext.mDataLoader.getSlidePageData().adBlockConfig
        // A missing block config gives posId 0 and blockType 0, so isAdFreeType is false and the
        // prompt stays hidden; the duration falls back to 1200 seconds.
        mPosId = adBlockConfig?.posId ?: 0
        mBlockType = adBlockConfig?.blockType ?: 0
        mAdFreeLength = adBlockConfig?.adBlockTime ?: 1200
        // One handler is shared by the text and the arrow. It rechecks the block type on each
        // click, so a non-ad-free config never launches the reward video or logs a click.
        val clickProxy = ClickProxy {
            if (!isAdFreeType()) {
                return@ClickProxy
            }
            showRewardAd()
            logEnterAdFreeGuideClick()
        }
        mAdFreeHintText?.setOnClickListener(clickProxy)
        mRightArrowIcon?.setOnClickListener(clickProxy)
        // Refreshes text and arrow visibility for the config just read.
        onAttach()
    }

    private fun buildPrefetchModel(i: Int): CtAdTemplate? {
        val data = mCallerContext.mViewPager.getData()
        if (data == null || i < 0 || i >= data.size) {
            return null
        }
        return data[i]
    }

    private fun handleText() {
        if (isAdFreeType()) {
            mAdFreeHintText?.visibility = View.VISIBLE
            val sb =
                "看视频免" + mAdFreeLength / 60 + "分钟广告"
            mAdFreeHintText?.text = sb
        } else {
            mAdFreeHintText?.visibility = View.GONE
        }
    }

    private fun isAdFreeType(): Boolean {
        // Only block types 2 and 3 enable the prompt; any other value hides it.
        return mBlockType in setOf(2, 3)
    }

    private fun logEnterAdFreeGuideClick() {
        if (mCurrentAdTemplate != null) {
            // Content type is LIVE for live ads and PHOTO otherwise, and it is attached to the
            // click event with the ids read from the bound template.
            var contentType = "PHOTO"
            if (CtAdTemplateHelper.isLiveAd(mCurrentAdTemplate!!)) {
                contentType = "LIVE"
            }
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL")
                    .setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mCurrentAdTemplate!!))
                            .setPhotoId(CtAdTemplateHelper.getPhotoId(mCurrentAdTemplate!!))
                            .setLlsid(mCurrentAdTemplate!!.llsid).setContentType(contentType)
                            .setLiveStreamId(CtAdTemplateHelper.getLiveStreamId(mCurrentAdTemplate!!)).build()
                    )
            )
        }
    }

    private fun onAttach() {
        handleText()
        mRightArrowIcon?.visibility = if (isAdFreeType()) View.VISIBLE else View.GONE
    }

    private fun onDetach() {
    }

    /**
     * Runs on the main thread and removes only the ads that carry the event's creative id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdByCreativeIdEvent(event: RemoveFeedAdEvent) {
        removeFeedAd(event.creativeId)
    }

    /**
     * Rebuilds the feed without matching ads: an empty creativeId matches every ad, otherwise only
     * ads whose feed creative id string equals it match; non-ad items keep their order.
     */
    private fun removeFeedAd(creativeId: String) {
        val data = mCallerContext.mViewPager.getData()
        if (data != null && !data.isEmpty()) {
            val arrayList = ArrayList<CtAdTemplate>()
            for (ctAdTemplate in data) {
                when {
                    CtAdTemplateHelper.isAd(ctAdTemplate)
                            && (TextUtils.isEmpty(creativeId) || CtAdTemplateHelper.getFeedCreativeId(
                        ctAdTemplate
                    ).toString() == creativeId) -> {
                    }
                    else -> {
                        arrayList.add(ctAdTemplate)
                    }
                }
            }
            // Steps off the current item before the data is replaced: back one on the last real
            // item, forward one otherwise. Example: with 5 real items, position 4 moves to 3 and
            // position 2 moves to 3.
            val currentItem =
                if (mCallerContext.mViewPager.getRealPosition() == mCallerContext.mViewPager.getAdapter()
                        .getRealCount() - 1
                ) -1 else
                    1
            // The jump is made without animation.
            mCallerContext.mViewPager.setCurrentItem(
                mCallerContext.mViewPager.getRealPosition() + currentItem,
                false
            )
            // The data loader and the pager receive the same filtered list.
            mCallerContext.mHomePageHelper.mDataLoader.replaceData(arrayList)
            mCallerContext.mViewPager.replaceFeed(arrayList, mCallerContext.mViewPager.getCurrentData())
        }
    }

    private fun showRewardAd() {
        // Relies on mCurrentAdTemplate being set, which holds here because only bindAdTemplate
        // installs the click handler that calls this; the dialog title uses the same minutes
        // figure as the hint.
        val rewardInfo = TubeRewardInfo.obtain()
            .setRewardStyle(3)
            .setAppId(ServiceProvider.getAppId().toLong())
            .setPosId(mPosId)
            .setCountdownTip("免广告")
            .setCountdownDoneTip("已获得免广告奖励")
            .setDialogTitle("免<font color=\"#FE3666\">" + mAdFreeLength / 60 + "分钟</font>广告")
            .setAbandonText("放弃福利").setPhotoId(
                CtAdTemplateHelper.getAdInfo2(mCurrentAdTemplate)?.adBaseInfo?.photoId.toString()
            )
            .setItemSource(6)
            .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mCurrentAdTemplate!!))
        val unionRewardAdComponent = ComponentsManager.get(UnionRewardAdComponent::class.java)
        // If no reward ad component is registered, the click only logs.
        if (unionRewardAdComponent != null) {
            unionRewardAdComponent.showRewardVideoAd(
                mRewardCallback,
                rewardInfo
            )
        }
    }

    private fun unBindAdTemplate() {
        onDetach()
    }

    override fun onBind() {
        super.onBind()
        // Paired with onUnbind, which removes the listener and unregisters from EventBus.
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        EventBus.getDefault().register(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Views are looked up once here; later code uses safe calls, so a missing view is skipped.
        mAdFreeHintText = findViewById<TextView>(R.id.ad_free_hint_text_outer)
        mRightArrowIcon = findViewById<ImageView>(R.id.right_arrow_icon_outer)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        EventBus.getDefault().unregister(this)
    }
}
