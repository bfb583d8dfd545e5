package com.kwai.kmp.conan

import com.kwai.kmp.conan.model.ClickBridgeData
import com.kwai.kmp.conan.model.ClickMetaData
import com.kwai.kmp.conan.model.CustomEvent
import com.kwai.kmp.conan.model.CustomStatEvent
import com.kwai.kmp.conan.model.ShowBridgeData
import com.kwai.kmp.conan.model.ShowMetaData
import com.kwai.kmp.conan.model.StatBridgeData
import com.kwai.kmp.conan.model.StatMetaData
import com.kwai.kmp.conan.utils.MetaDataUtils

/**
 * KMP's conan log: encodes each record (MetaDataUtils) into the bridge data the app's reporter
 * takes and hands it to the delegate (ConanLogService.init sets the registered
 * IConanLogReporter). Without a delegate the records are dropped.
 */
object KmpConan {
    var conanDelegate: ConanDelegate? = null

    fun addClickEvent(data: ClickMetaData) {
        val delegate = conanDelegate ?: return
        delegate.addClickEvent(
            ClickBridgeData(
                logPage = data.logPage,
                clickByteArray = MetaDataUtils.INSTANCE.clickMetaDataToByteArray(data),
                contentWrapperByteArray = MetaDataUtils.INSTANCE.contentWrapperToByteArray(data.contentWrapper),
                commonParams = data.commonParams,
                feedLogCtx = data.feedLogCtx
            )
        )
    }

    fun addElementShowEvent(data: ShowMetaData) {
        val delegate = conanDelegate ?: return
        delegate.addElementShowEvent(
            ShowBridgeData(
                logPage = data.logPage,
                showByteArray = MetaDataUtils.INSTANCE.showMetaDataToByteArray(data),
                contentWrapperByteArray = MetaDataUtils.INSTANCE.contentWrapperToByteArray(data.contentWrapper),
                commonParams = data.commonParams,
                feedLogCtx = data.feedLogCtx
            )
        )
    }

    fun addStatEvent(data: StatMetaData) {
        val delegate = conanDelegate ?: return
        delegate.addStatEvent(
            StatBridgeData(
                logPage = data.logPage,
                statByteArray = MetaDataUtils.INSTANCE.statMetaDataToByteArray(data),
                commonParams = data.commonParams,
                feedLogCtx = data.feedLogCtx
            )
        )
    }

    fun addCustomEvent(event: CustomEvent) {
        conanDelegate?.addCustomEvent(event)
    }

    fun addCustomStatEvent(event: CustomStatEvent) {
        conanDelegate?.addCustomStatEvent(event)
    }
}
