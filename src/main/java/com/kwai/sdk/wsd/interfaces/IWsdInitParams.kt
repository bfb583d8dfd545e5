/*
 * Collects the components WSD needs at startup; the logger, reporter, release flag, device limits
 * and frequency strategy have no defaults, while the last three properties fall back to built-in
 * implementations.
 */
package com.kwai.sdk.wsd.interfaces

import com.kwai.sdk.wsd.WhiteViewVerifyTools
import com.kwai.sdk.wsd.delegate.BackgroundColorProvider
import com.kwai.sdk.wsd.delegate.ViewInfoHelperProvider
import com.kwai.sdk.wsd.delegate.WsdLogger
import com.kwai.sdk.wsd.delegate.WsdReporter

/**
 * 初始化WSD时需要提供的信息和组件
 */
interface IWsdInitParams {

    val wsdLogger: WsdLogger

    val wsdReporter: WsdReporter

    val isReleaseMode: Boolean

    val deviceLimits: IDeviceLimits

    val frequencyStrategy: IFrequencyStrategy

    /**
     * These defaults are getters without backing fields, so each read builds a new object unless
     * an implementer overrides the property.
     */
    val whiteViewVerifyTools: IWhiteViewVerifyTools
        get() = WhiteViewVerifyTools()

    val backgroundColorProvider: BackgroundColorProvider
        get() = BackgroundColorProvider()

    val viewInfoHelper: IViewInfoProtocol
        get() = ViewInfoHelperProvider()
}
