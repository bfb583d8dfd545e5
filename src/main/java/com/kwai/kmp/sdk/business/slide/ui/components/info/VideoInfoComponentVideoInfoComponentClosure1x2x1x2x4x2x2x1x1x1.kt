/*
 * Fills a click-logging metadata builder for the introduction expand button on the photo detail
 * page. The element parameters carry ad-template data taken from the captured detail info.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import com.kwai.kmp.sdk.components.conan.ClickMetaDataBuilder
import com.kwai.kmp.sdk.components.conan.ConanLogExpParamBuilder
import com.kwai.kmp.sdk.models.IDetailInfo

/**
 * 展开按钮点击时的埋点配置：pageName / elementName / ctAdTemplate。
 */
class VideoInfoComponentVideoInfoComponentClosure1x2x1x2x4x2x2x1x1x1(
    val info: IDetailInfo,
) : (ClickMetaDataBuilder) -> Unit {
    override fun invoke(builder: ClickMetaDataBuilder) {
        // Page and element names are fixed constants; only the element parameters depend on the
        // captured info.
        builder.setPageName("TUBE_PHOTO_DETAIL")
        builder.setElementName("TUBE_INTRODUCE_EXPAND_BUTTON")
        builder.setElementParams(
            ConanLogExpParamBuilder
                .obtain()
                .setCtAdTemplate(info)
        )
    }
}
