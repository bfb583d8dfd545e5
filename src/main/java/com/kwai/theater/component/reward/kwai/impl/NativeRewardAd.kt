/*
 * Adapts an aggregation FeedAd2 to RewardAdInfo2. The ad data is cast to AdResultData once, at
 * construction, and its first AdTemplate and kwaiAdInfo are cached for id lookups. Price, eCPM,
 * llsid, validity, expiry and ad type are read from the FeedAd2 and its ad source. The listener
 * given to setAdListener is only stored, and it reaches the reward page through createPresenter,
 * so it has to be set before that call.
 */
package com.kwai.theater.component.reward.kwai.impl

import com.kwai.kmp.sdk.business.ad.feed.FeedAd2
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.reward.base.RewardAdInfo2
import com.kwai.theater.component.reward.base.RewardAdListener
import com.kwai.theater.component.reward.common.RewardPageFragment
import com.kwai.theater.framework.base.compact.BaseFragment
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.helper.AdInfoConverter
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.response.model.AdTemplate

/**
 * 激励广告类，实现了 [RewardAdInfo2] 接口。
 * 该类封装了聚合广告的信息，提供了获取广告相关信息的方法，以及设置广告监听器的方法。
 */
class NativeRewardAd(private val ad: FeedAd2) : RewardAdInfo2 {
    /**
     * Stays null until setAdListener is called, and createPresenter passes whatever is stored at
     * the time of the call.
     */
    private var createRewardResult: RewardAdListener? = null
    /**
     * Construction fails if getAdData does not return an AdResultData.
     */
    private val getRequestTimeStamp = ad.getAdData() as AdResultData
    private val getPriceRate: AdTemplate? = AdInfoConverter.getFirstAdTemplate(getRequestTimeStamp)
    private val getBidPrice: KwaiAdInfo? = getRequestTimeStamp.kwaiAdInfo

    /**
     * 获取广告的创意 ID。
     * @return 创意 ID，无法获取时为 0。
     */
    override fun getBidPrice(): Long {
        // Lookup order is template, then kwaiAdInfo, then thirdAdInfo, then 0. For example, with
        // no template but a kwaiAdInfo, the adBaseInfo.creativeId is returned and thirdAdInfo is
        // never read.
        if (getPriceRate != null) {
            return AdTemplateHelper.getCreativeId(getPriceRate)
        } else if (getBidPrice != null) {
            return getBidPrice.adBaseInfo.creativeId
        }
        val thirdAdInfo = getRequestTimeStamp.thirdAdInfo
        if (thirdAdInfo != null) {
            return thirdAdInfo.creativeId
        }
        return 0L
    }

    override fun getWinPrice(): Long {
        return ad.getWinPrice()
    }

    override fun getCtr(): Double {
        return ad.getAdSource().getCtr()
    }

    override fun getCreateTime(): Long {
        return ad.getAdSource().getCreateTime().toLong()
    }

    override fun createPresenter(info: TubeRewardInfo?): BaseFragment {
        return RewardPageFragment.newInstance(getRequestTimeStamp, createRewardResult, info)
    }

    override fun setExpireTime(l: Long) {
        ad.setExpireTime(l)
    }

    override fun setAdListener(listener: RewardAdListener?) {
        createRewardResult = listener
    }

    override fun getAdType(): Int {
        return ad.getAdSource().getAdType().type
    }

    override fun getECPM(): Long {
        return ad.getECPM()
    }

    override fun getLlsid(): Long {
        return ad.getLlsid()
    }

    override fun getPhotoId(): Long {
        // Uses the same order as getBidPrice but has no thirdAdInfo fallback, so a result with
        // only thirdAdInfo gives 0.
        if (getPriceRate != null) {
            return AdTemplateHelper.getPhotoId(getPriceRate)
        } else if (getBidPrice != null) {
            return getBidPrice.adBaseInfo.photoId
        }
        return 0L
    }

    /**
     * 检查对象是否已过期。
     * @return 如果对象已过期则返回 true，否则返回 false。
     */
    override fun isExpired(): Boolean {
        // Expiry is simply the inverse of the FeedAd2 validity check.
        return !ad.isValid()
    }

    override fun reportBiddingWinLoss(win: Int, loss: String?) {
        // Win/loss is forwarded only for AdType.YLH sources, and for any other type the call does
        // nothing.
        if (ad.getAdSource().getAdType() == AdType.YLH) {
            ad.reportBiddingWinLoss(win, loss)
        }
    }
}
