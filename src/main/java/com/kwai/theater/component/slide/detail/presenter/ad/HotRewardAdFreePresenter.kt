/*
 * Offers a reward-video entry on the hot feed detail page that, once watched, turns off feed ads
 * for a set time. onBind reads the block config (type, position id, length in seconds) from the
 * page's data loader. Each time the page is selected, the attach listener shows or hides the hint
 * text and the arrow. Tapping either view, for block types 2 or 3, shows a reward video and logs
 * the click. When the video closes after at least one success, ad-free mode starts, ads are
 * stripped from the pager feed and the server is told; main-thread events strip ads while keeping
 * the current item.
 */
package com.kwai.theater.component.slide.detail.presenter.ad

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.api.ad.UnionRewardAdComponent
import com.kwai.theater.component.base.ClickProxy
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.ct.event.RemoveFeedAdEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.AdBlockConfig
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.ad.AdFreeFilter
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.event.ToRemoveFeedAdEvent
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

class HotRewardAdFreePresenter : DetailBasePresenter() {
    /**
     * Shown to users in whole minutes by integer division, so 90 gives 1, and passed to
     * AdFreeFilter in milliseconds, so 1200 gives 1200000.
     */
    var mAdFreeLength = 0 //单位是秒
    /**
     * Set from the block config in onBind; it is 0 when there is no config, which isAdFreeType
     * rejects, so the entry stays hidden and ignores taps.
     */
    private var mBlockType = 0

    private var mAdFreeHintText: TextView? = null
    private var mRightArrowIcon: ImageView? = null
    private var mPosId: Long = 0

    private val mAttachChangedListener: AttachChangedListenerAdapter =
        object : AttachChangedListenerAdapter() {
            // Runs as this page is selected, so hint and arrow visibility follow the block type
            // bound most recently.
            override fun becomesAttachedOnPageSelected() {
                handleText()
                if (mRightArrowIcon != null) {
                    mRightArrowIcon!!.visibility =
                        if (isAdFreeType()) View.VISIBLE else View.GONE
                }
            }
        }

    /**
     * With the default 1200 seconds the hint shows 20 minutes; when the type does not qualify, the
     * hint is only hidden and its old text stays.
     */
    private fun handleText() {
        if (isAdFreeType()) {
            if (mAdFreeHintText != null) {
                mAdFreeHintText!!.visibility = View.VISIBLE
            }
            val builder = StringBuilder()
            builder.append("看视频免")
            builder.append(mAdFreeLength / 60)
            builder.append("分钟广告")
            val text = builder.toString()
            if (mAdFreeHintText != null) {
                mAdFreeHintText!!.text = text
            }
        } else {
            if (mAdFreeHintText != null) {
                mAdFreeHintText!!.visibility = View.GONE
            }
        }
    }

    // Block types 2 and 3 offer the reward-video ad-free entry
    private fun isAdFreeType(): Boolean {
        val canShowFloatingType = setOf(2, 3)
        return canShowFloatingType.contains(mBlockType)
    }

    private val mRewardCallback: TubeRewardCallback = object : TubeRewardCallback() {
        override fun onRewardSuccess(callbackInfo: RewardCallbackInfo) {
        }

        override fun onRewardFail(callbackInfo: RewardCallbackInfo) {
        }

        override fun onRewardClose(callbackInfo: RewardCallbackInfo) {
            // Acts only on close, and only if at least one reward succeeded; closing with no
            // success does nothing, and the success and fail callbacks are empty.
            if (callbackInfo.getTotalSuccessCount() > 0) {
                AdFreeFilter.startAdFree(mAdFreeLength * 1000L)
                // Pager and feed changes are posted to the UI thread; removeFeedAd(false, "")
                // drops every ad and first moves the pager off the current item.
                Utils.runOnUiThread {
                    mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                    removeFeedAd(false, "")
                }

                // Reports the grant to the ad-free endpoint; only a successful response shows the
                // toast with the minutes earned, and an error shows nothing.
                object : Networking<CommonBaseRequest, BaseResultData>() {
                    override fun createRequest(): CommonBaseRequest {
                        return object : CommonBaseRequest() {
                            override fun getUrl(): String {
                                return ApiHost.getAdFreeReport()
                            }
                        }
                    }

                    /**
                     * Wraps the response body in an anonymous BaseResultData and lets its
                     * parseJson fill it.
                     */
                    override fun parseData(json: String?): BaseResultData {
                        val baseResultData = object : BaseResultData() {
                        }
                        baseResultData.parseJson(JSONObject(json))
                        return baseResultData
                    }
                }.request(object : RequestListenerAdapter<CommonBaseRequest, BaseResultData>() {
                    override fun onSuccess(request: CommonBaseRequest, response: BaseResultData) {
                        AppToastUtil.showToast("成功免" + mAdFreeLength / 60 + "分钟广告")
                    }

                    override fun onError(
                        request: CommonBaseRequest,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                    }
                })
            }
        }
    }

    override fun onBind() {
        super.onBind()
        val homePageHelper = mCallerContext.mHomePageHelper
        var adBlockConfig: AdBlockConfig? = null
        if (homePageHelper != null) {
            val dataLoader = homePageHelper.mDataLoader
            if (dataLoader != null) {
                val slidePageData = dataLoader.getSlidePageData()
                if (slidePageData != null) {
                    adBlockConfig = slidePageData.adBlockConfig
                }
            }
        }
        // Without a block config the defaults are pos id 0, block type 0, which disables the
        // entry, and 1200 seconds.
        mPosId = if (adBlockConfig == null) 0L else adBlockConfig.posId
        mBlockType = if (adBlockConfig == null) 0 else adBlockConfig.blockType
        mAdFreeLength = if (adBlockConfig == null) 1200 else adBlockConfig.adBlockTime
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // One handler serves both the hint text and the arrow; the block type is checked at click
        // time, and the handler does nothing unless it is 2 or 3.
        val clickProxy = ClickProxy {
            if (!isAdFreeType()) {
                return@ClickProxy
            }
            showRewardAd()
            logEnterAdFreeGuideClick()
        }
        // Either view may be missing from the layout, so each gets the handler only if onCreate
        // found it.
        if (mAdFreeHintText != null) {
            mAdFreeHintText!!.setOnClickListener(clickProxy)
        }
        if (mRightArrowIcon != null) {
            mRightArrowIcon!!.setOnClickListener(clickProxy)
        }
        EventBus.c().o(this)
    }

    /**
     * Content type is LIVE for live ads and PHOTO otherwise, taken from the caller's current
     * template.
     */
    private fun logEnterAdFreeGuideClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setLlsid(mCallerContext.mAdTemplate.llsid)
                        .setPhotoId(CtAdTemplateHelper.getPhotoId(mCallerContext.mAdTemplate))
                        .setContentType(
                            if (CtAdTemplateHelper.isLiveAd(mCallerContext.mAdTemplate)) "LIVE" else "PHOTO"
                        )
                        .setLiveStreamId(CtAdTemplateHelper.getLiveStreamId(mCallerContext.mAdTemplate))
                        .build()
                )
        )
    }

    override fun onCreate() {
        super.onCreate()
        // The click handler in onBind is attached only to views found here.
        mAdFreeHintText = findViewById(R.id.ad_free_hint_text)
        mRightArrowIcon = findViewById(R.id.right_arrow_icon)
    }

    /**
     * Both event handlers keep the current item; this one drops all ads, the next one only the ads
     * matching the event's creative id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdEvent(event: ToRemoveFeedAdEvent) {
        removeFeedAd(true, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToRemoveFeedAdByCreativeIdEvent(event: RemoveFeedAdEvent) {
        removeFeedAd(true, event.getCreativeId())
    }

    // Drops all ads, or only the ads with the given creative id when one is passed
    private fun removeFeedAd(keepCurrent: Boolean, creativeId: String?) {
        val data = mCallerContext.mViewPager.getData()
        // A missing or empty feed leaves the pager and loader untouched.
        if (data == null || data.size == 0) return
        val dataToSetList = ArrayList<CtAdTemplate>()
        for (item in data) {
            // An item survives if it is not an ad, or if a creative id was given and the item's id
            // differs from it; with an empty id the second test is false, so every ad goes.
            if (!CtAdTemplateHelper.isAd(item) ||
                !TextUtils.isEmpty(creativeId) && CtAdTemplateHelper.getFeedCreativeId(item).toString() != creativeId
            ) {
                dataToSetList.add(item)
            }
        }
        if (!keepCurrent) {
            // Steps away from the current item before the feed is replaced, using the unfiltered
            // positions: with 5 items, position 4 goes back to 3 and position 2 goes on to 3.
            val increment =
                if (mCallerContext.mViewPager.getRealPosition() == mCallerContext.mViewPager.getAdapter()!!.getRealCount() - 1) -1 else 1
            mCallerContext.mViewPager.setCurrentItem(
                mCallerContext.mViewPager.getRealPosition() + increment,
                false
            )
        }
        // The loader, when present, and the pager both get the same filtered list, and the current
        // data is passed on so the pager can keep its place.
        mCallerContext.mHomePageHelper?.mDataLoader?.replaceData(dataToSetList)
        mCallerContext.mViewPager.replaceFeed(
            dataToSetList,
            mCallerContext.mViewPager.getCurrentData()
        )
    }


    private fun showRewardAd() {
        // Uses the bound pos id and the minutes from mAdFreeLength, for example 20 in the dialog
        // title for 1200 seconds; the title carries an HTML font tag around the highlighted part.
        val tubeRewardInfo = TubeRewardInfo.obtain()
            .setRewardStyle(2)
            .setAppId(ServiceProvider.getAppId().toLong())
            .setPosId(mPosId)
            .setCountdownTip("免广告")
            .setCountdownDoneTip("已获得免广告奖励")
            .setDialogTitle("免<font color=\"#FE3666\">" + (mAdFreeLength / 60) + "分钟</font>广告")
            .setAbandonText("放弃福利")
            .setItemSource(5)
        val unionRewardAdComponent = ComponentsManager.get(
            UnionRewardAdComponent::class.java
        )
        // If no UnionRewardAdComponent is available, the tap shows nothing and mRewardCallback
        // never runs.
        unionRewardAdComponent?.showRewardVideoAd(mRewardCallback, tubeRewardInfo)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Undoes the add in onBind, so binding again leaves one listener registered, not two.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        EventBus.c().r(this)
    }
}
