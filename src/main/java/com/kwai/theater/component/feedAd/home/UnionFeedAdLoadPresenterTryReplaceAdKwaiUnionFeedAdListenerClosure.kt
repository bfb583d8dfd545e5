/*
 * Handles the outcome of one union feed ad load. On success it asks the presenter to replace the
 * original detail entry with the loaded ad. Either outcome counts down the shared latch.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.ad.listener.KwaiUnionFeedAdListener
import com.kwai.theater.framework.core.response.model.AdResultData

import java.util.concurrent.CountDownLatch

class UnionFeedAdLoadPresenterTryReplaceAdKwaiUnionFeedAdListenerClosure(
    private val latch: CountDownLatch,
    private val presenter: UnionFeedAdLoadPresenter,
    private val originDetailInfo: DetailInfo,
    private val sessionId: String
) : KwaiUnionFeedAdListener {

    override fun onAdError(errorCode: Int, errorMsg: String?) {
        latch.countDown()
        Logger.d("UnionFeedAdLoadPresenter", "快手联盟广告加载失败，不替换广告")
    }

    override fun onAdLoad(value: Long, adResultData: AdResultData) {
        Logger.d("UnionFeedAdLoadPresenter", "快手联盟广告加载成功，尝试替换广告")
        // The latch is counted down before replaceAdIfNeed, so a thread waiting on it is released
        // whatever the replacement does.
        latch.countDown()
        presenter.replaceAdIfNeed(originDetailInfo, adResultData, sessionId)
    }
}
