/*
 * Takes a successful third-party feed ad load, stamps it with the session id captured at
 * construction, and hands it with the original template to the presenter's replaceAdIfNeed; load
 * errors take no action.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.framework.core.response.ad.ThirdUnionFeedAdData
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener

class ReplaceAdListener(
    private val sessionId: String,
    private val originCtAdTemplate: CtAdTemplate,
    private val presenter: ThirdUnionFeedAdLoadPresenter
): ThirdUnionFeedAdListener {
    override fun onAdLoad(thirdUnionFeedAdData: ThirdUnionFeedAdData) {
        thirdUnionFeedAdData.sessionId = sessionId
        presenter.replaceAdIfNeed(originCtAdTemplate , thirdUnionFeedAdData)
    }
    override fun onAdError(code: Int, message: String?) {
    }
}
