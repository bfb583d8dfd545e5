/*
 * Decides whether a loaded third-party feed ad takes over an existing ad template, and if so
 * rewrites that template in place when SafeRunnable runs doTask. It first gives up if the template
 * is already marked used, then stops if the new ad's ecpm is lower. Otherwise it attaches the new
 * ad data, appends bidding records, changes the content type and reports the replacement. Any
 * throwable becomes a reported failure.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.ThirdUnionFeedAdData
import com.kwai.theater.framework.core.utils.SafeRunnable

class ReplaceAdRunnable(
    private val ctAdTemplate: CtAdTemplate,
    private val presenter: ThirdUnionFeedAdLoadPresenter,
    private val thirdUnionFeedAdData: ThirdUnionFeedAdData
): SafeRunnable() {
    override fun doTask() {
        try {
            // A template already marked hasUsed is left untouched, and the failure is reported
            // with code 100 and the session id the listener stamped.
            if (ctAdTemplate.hasUsed) {
                Logger.d("UnionFeedAdLoadPresenter", "\u7f51\u7edc\u8bf7\u6c42\u6210\u529f\u540e\u539f\u59cb\u5e7f\u544abind\uff0c\u4e0d\u6267\u884c\u5e7f\u544a\u66ff\u6362\uff1aindex:${presenter.mCallerContext.mDataLoader.indexOf(ctAdTemplate)}, ${CtAdTemplateHelper.getContextTitle(ctAdTemplate)}")
                ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(thirdUnionFeedAdData.adType, 100, "\u51c6\u5907\u66ff\u6362\u65f6\u539f\u59cb\u5e7f\u544abind", thirdUnionFeedAdData.sessionId)
                return
            }
            thirdUnionFeedAdData.photoId = CtAdTemplateHelper.getPhotoId(ctAdTemplate)
            Logger.d("UnionFeedAdLoadPresenter", "\u5f53\u524d\u5e7f\u544a\u7c7b\u578b\uff1a${thirdUnionFeedAdData.adTypeStr}, ecpm: ${thirdUnionFeedAdData.ecpm}, \u539f\u5e7f\u544aecpm: ${CtAdTemplateHelper.getEcpm(ctAdTemplate)}")
            // The comparison is strict: a new ecpm of 50 against an original 80 returns with no
            // change and no report, while equal values go on to replace.
            if (thirdUnionFeedAdData.ecpm < CtAdTemplateHelper.getEcpm(ctAdTemplate)) {
                //比价
                return
            }
            //替换广告添加比价记录
            ctAdTemplate.feedAd.thirdUnionFeedAdData = thirdUnionFeedAdData
            //第一次替换，先添加原广告比价记录
            if (ctAdTemplate.originContentType == -1) {
                // The original ad is recorded only while originContentType is still -1, so its
                // entry sits ahead of every replacing ad's entry; once originContentType takes the
                // current contentType, this block is skipped unless that contentType was itself
                // -1.
                ctAdTemplate.feedAd.biddingInfos.add(FeedAdBiddingInfo().apply {
                    ecpm = CtAdTemplateHelper.getEcpm(ctAdTemplate)
                    adType = if (CtAdTemplateHelper.isKwaiFeedAd(ctAdTemplate)) 2 else 1
                    adTypeStr = if (CtAdTemplateHelper.isKwaiFeedAd(ctAdTemplate)) "\u4e3b\u7ad9\u5e7f\u544a" else "\u5feb\u624b\u8054\u76df"
                    title = CtAdTemplateHelper.getContextTitle(ctAdTemplate)
                })
                ctAdTemplate.originContentType = ctAdTemplate.contentType
            }
            ctAdTemplate.feedAd.biddingInfos.add(FeedAdBiddingInfo().apply {
                ecpm = thirdUnionFeedAdData.ecpm
                adType = thirdUnionFeedAdData.adType
                adTypeStr = thirdUnionFeedAdData.adTypeStr
                title = thirdUnionFeedAdData.title
            })
            //核心替换
            ctAdTemplate.contentType = -102
            // The count grows by one per accepted replacement, so a template replaced twice
            // reports 2 and holds three bidding entries.
            ctAdTemplate.feedAd.replaceCount += 1
            // The session id is read through feedAd.thirdUnionFeedAdData, which was just set to
            // this same object.
            ThirdUnionFeedAdMonitor.reportFeedAdReplaceSuccess(thirdUnionFeedAdData.adType, ctAdTemplate.feedAd.replaceCount, ctAdTemplate.feedAd.biddingInfos, ctAdTemplate.feedAd.thirdUnionFeedAdData.sessionId)
            Logger.d("UnionFeedAdLoadPresenter", "\u6bd4\u4ef7\u6210\u529f\uff0c\u66ff\u6362\u5e7f\u544a-->${thirdUnionFeedAdData.adTypeStr}, index:${presenter.mCallerContext.mDataLoader.indexOf(ctAdTemplate)}, title:${thirdUnionFeedAdData.title}\uff0c\u66ff\u6362\u6b21\u6570\uff1a${ctAdTemplate.feedAd.replaceCount}\uff0c\u5f53\u524d\u66ff\u6362\u4fe1\u606f\uff1a${ctAdTemplate.feedAd.biddingInfos}")
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
            // Any throwable from the steps above is reported with code 101 and the exception
            // message, which may be null.
            ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(thirdUnionFeedAdData.adType, 101, e.message, thirdUnionFeedAdData.sessionId)
        }
    }
}
