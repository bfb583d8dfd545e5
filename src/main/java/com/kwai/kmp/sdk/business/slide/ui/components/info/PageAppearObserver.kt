/*
 * Reacts to page lifecycle changes by logging an element-show event, filled in by
 * ShowEventBuilderAction from the detail info, once the page has appeared.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kmp.sdk.components.conan.ConanLogService
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus
import com.kwai.kmp.sdk.models.IDetailInfo

class PageAppearObserver(
    private val detail: IDetailInfo,
) : (PageLifeStatus) -> Unit {
    override fun invoke(status: PageLifeStatus) {
        // Any other status is ignored.
        if (status == PageLifeStatus.didAppear) {
            ConanLogService.addElementShowEvent(ShowEventBuilderAction(detail))
        }
    }
}
