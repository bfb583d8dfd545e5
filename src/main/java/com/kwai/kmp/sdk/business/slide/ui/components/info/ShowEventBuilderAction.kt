/*
 * Fills a show-log metadata builder with fixed page and element names, plus parameters from the
 * detail info; PageAppearObserver hands it to the log service when the page appears.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kmp.sdk.components.conan.ConanLogExpParamBuilder
import com.kwai.kmp.sdk.components.conan.ShowMetaDataBuilder
import com.kwai.kmp.sdk.models.IDetailInfo

class ShowEventBuilderAction(
    private val detail: IDetailInfo
) : (ShowMetaDataBuilder) -> Unit {
    override fun invoke(builder: ShowMetaDataBuilder) {
        builder.setPageName("TUBE_HOT")
        builder.setElementName("AIGC_LOGO_LABEL")
        // Like the click builder, page parameters are passed as a built string and element
        // parameters as the builder.
        builder.setPageParams(ConanLogExpParamBuilder.obtain().setPlayletExtParams(detail.playletExtParams).buildToString())
        builder.setElementParams(ConanLogExpParamBuilder.obtain().setCtAdTemplate(detail))
    }
}
