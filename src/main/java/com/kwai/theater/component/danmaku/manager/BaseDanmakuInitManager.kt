/*
 * Copies the user's stored danmaku preferences and fixed layout values into the engine's setting
 * controller. It must run after bind, because engine is a lateinit property that bind assigns.
 */
package com.kwai.theater.component.danmaku.manager

import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.util.CommonUtil

/**
 * 初始化管理端
 */
open class BaseDanmakuInitManager : BaseDanmakuManager() {
    fun updateConfig(context: DanmakuManagerContext) {
        val settingController = engine.getSettingController()
        settingController.setSpeedScale(context.defaultSpeedScale)
        settingController.setMaxLines(KvUtils.readDanmakuFontLines())
        settingController.setOverLimitLines(1)
        // The stored alpha is a percentage, so a stored 80 becomes an alpha of 0.8f.
        settingController.setAlpha(KvUtils.readDanmakuAlpha() / 100f)
        settingController.setScaleTextSize(
            DanmuTextSizeConfig.getScaleTextSizeInfoByFontModel(KvUtils.readDanmakuFontSizeModel()),
            true
        )
        // The top margin is 74dp in pixels plus the status bar height, so the danmaku layout is
        // pushed down by the status bar.
        settingController.setLayoutTopMargin(
            CommonUtil.dip2px(74f) + ViewUtils.getStatusBarHeight(
                ServiceProvider.getContext()
            )
        )
        settingController.setDanmakuMargin(CommonUtil.dip2px(8f))
        settingController.setLayout(-1, -1)
        settingController.setScrollSpeed(KvUtils.readDanmakuSpeed())
        settingController.setDanmakuScrollSpeedFactor(1.8421053f)
        settingController.setHoldResetDuration(300L)
        settingController.setForceUseDefaultDuration(false)
    }
}
