/*
 * Gets the CaptureConfig by decoding the krnCVConfigOnTextCut switch with the type from
 * captureViewConfigTypeToken. A PatchProxy.apply result other than the PatchProxyResult class
 * takes precedence.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.apm.screencapture.CaptureConfig
import com.kuaishou.krn.apm.screencapture.ScreenCaptureToolbox
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 截屏配置
 */
internal object captureViewConfig : () -> CaptureConfig {
    override fun invoke(): CaptureConfig {
        val result = PatchProxy.apply(this, captureViewConfig::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as CaptureConfig
        }
        // getLocalConfig is evaluated as getValue's default, and again when getValue returns null
        // or there is no switch manager, so it can run twice in one call.
        return KrnInternalManager.krnConfig.switchManager
            ?.getValue(
                "krnCVConfigOnTextCut", captureViewConfigTypeToken.type,
                ScreenCaptureToolbox.getLocalConfig()
            )
            ?: ScreenCaptureToolbox.getLocalConfig()
    }
}
