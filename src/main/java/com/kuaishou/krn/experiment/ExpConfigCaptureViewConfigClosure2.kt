/*
 * Resolves the screen capture config from the krnCVConfigOnTextCut switch, using
 * ScreenCaptureToolbox's local config as the fallback.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.apm.screencapture.CaptureConfig
import com.kuaishou.krn.apm.screencapture.ScreenCaptureToolbox
import com.google.gson.reflect.TypeToken
import kotlin.Function0 as ClickCallback

object ExpConfigCaptureViewConfigClosure2 : ClickCallback<CaptureConfig> {
    override fun invoke(): CaptureConfig {
        // Each invoke calls getLocalConfig once: as the default argument when a manager exists, or
        // after the elvis when the safe call skips it.
        return KrnInternalManager.getKrnConfig().switchManager?.getValue<CaptureConfig>(
            "krnCVConfigOnTextCut",
            object : TypeToken<CaptureConfig>() {}.type,
            ScreenCaptureToolbox.getLocalConfig()
        ) ?: ScreenCaptureToolbox.getLocalConfig()
    }
}
