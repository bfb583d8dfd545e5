/*
 * Page-lifecycle callback that logs a show event for the bottom-bar entrance element. It logs
 * nothing for statuses other than didAppear, or when the view model has no current detail info.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.conan.ConanLogExpParamBuilder
import com.kwai.kmp.sdk.components.conan.ConanLogService
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

class TubeEnterComponentStatusLambda(
    private val viewModel: SlideVideoPlayerViewModel
): (PageLifeStatus) -> Unit {
    override fun invoke(status: PageLifeStatus) {
        if (status == PageLifeStatus.didAppear) {
            viewModel.getCurrentDetailInfo()?.let { ctAdTemplate ->
                ConanLogService.addElementShowEvent {
                    setPageName(
                        "TUBE_HOT"
                    )
                    setElementName(
                        "TUBE_ENTRANCE_BOTTOM_BAR"
                    )
                    // Page params carry the playlet ext params serialized to a string.
                    setPageParams(
                        ConanLogExpParamBuilder.obtain().setPlayletExtParams(ctAdTemplate.getPlayletExtParams()).buildToString()
                    )
                    // Element params receive the builder itself rather than a built string.
                    setElementParams(
                        ConanLogExpParamBuilder.obtain().setCtAdTemplate(ctAdTemplate)
                    )
                }
            }
        }
    }
}
