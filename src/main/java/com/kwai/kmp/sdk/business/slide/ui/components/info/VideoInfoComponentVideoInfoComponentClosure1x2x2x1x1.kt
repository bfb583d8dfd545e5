/*
 * Acts as a lifecycle callback that logs an element-show event for the AIGC logo label each time
 * the page reports didAppear. The event carries ad-template parameters from the captured detail.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kmp.sdk.components.conan.ConanLogExpParamBuilder
import com.kwai.kmp.sdk.components.conan.ConanLogService
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus
import com.kwai.kmp.sdk.models.IDetailInfo

/**
 * 进场（`didAppear`）时上报 `TUBE_HOT / AIGC_LOGO_LABEL` 曝光埋点。
 */
class VideoInfoComponentVideoInfoComponentClosure1x2x2x1x1(
    val detail: IDetailInfo,
) : (PageLifeStatus) -> Unit {
    override fun invoke(status: PageLifeStatus) {
        if (status == PageLifeStatus.didAppear) {
            // The setters below run on the event builder that the service passes to this lambda as
            // its receiver.
            ConanLogService.addElementShowEvent {
                setPageName("TUBE_HOT")
                setElementName("AIGC_LOGO_LABEL")
                setElementParams(ConanLogExpParamBuilder.obtain().setCtAdTemplate(detail))
            }
        }
    }
}
