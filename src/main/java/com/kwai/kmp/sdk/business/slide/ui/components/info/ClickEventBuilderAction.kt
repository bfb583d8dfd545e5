/*
 * Fills a click-log metadata builder with fixed page and element names, plus parameters taken from
 * the detail info given at construction.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kmp.sdk.components.conan.ClickMetaDataBuilder
import com.kwai.kmp.sdk.components.conan.ConanLogExpParamBuilder
import com.kwai.kmp.sdk.models.IDetailInfo

class ClickEventBuilderAction(
    private val info: IDetailInfo
) : (ClickMetaDataBuilder) -> Unit {
    override fun invoke(builder: ClickMetaDataBuilder) {
        builder.setPageName("TUBE_PHOTO_DETAIL")
        builder.setElementName("TUBE_INTRODUCE_EXPAND_BUTTON")
        // Page parameters go in as a built string, while the element parameters below go in as the
        // unbuilt builder itself.
        builder.setPageParams(ConanLogExpParamBuilder.obtain().setPlayletExtParams(info.playletExtParams).buildToString())
        builder.setElementParams(ConanLogExpParamBuilder.obtain().setCtAdTemplate(info))
    }
}
