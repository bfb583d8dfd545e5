/*
 * Pushes display settings into the engine's setting controller, combining values read through
 * KvUtils with fixed constants. updateConfig reads engine, a lateinit set in bind, so it must run
 * after bind or it throws.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.util.CommonUtil

open class BaseDanmakuInitManager : BaseDanmakuManager() {
    fun updateConfig(context: DanmakuManagerContext) {
        // The stored alpha is divided by 100, so a stored 80 becomes 0.8f. The speed factor 70 /
        // 38f is about 1.84.
        engine.settingController.run {
            // 调整播放速度
            setSpeedScale(context.defaultSpeedScale)
            // 设置同一位置弹幕内同时可显示(重合)的最大弹幕行数
            setMaxLines(KvUtils.readDanmakuFontLines())
            // 设置同一播放位置最多展示多少条弹幕
            setOverLimitLines(1)
            // 调整透明度
            setAlpha(KvUtils.readDanmakuAlpha() / 100.toFloat())

            // The stored font size model is mapped through DanmuTextSizeConfig to scale info,
            // passed with the flag set to true.
            setScaleTextSize(
                DanmuTextSizeConfig.getScaleTextSizeInfoByFontModel(
                    KvUtils.readDanmakuFontSizeModel()
                ),
                true
            )

            // 上下左右 Margin
            // 距离顶部
            setLayoutTopMargin(
                CommonUtil.dip2px(74f) + ViewUtils.getStatusBarHeight(
                    ServiceProvider.getContext()
                )
            )
            // Spacing between danmaku is 8dp. The top margin above adds the status bar height to
            // 74dp, so danmaku start below the status bar on any device.
            setDanmakuMargin(CommonUtil.dip2px(8f))

            // 设置显示区域
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 设置滚动弹幕的滚动速度
            setScrollSpeed(KvUtils.readDanmakuSpeed())
            // 设置滚动速度系数
            setDanmakuScrollSpeedFactor(70 / 38f)
            // 设置暂停后弹幕恢复显示时间重置为 300ms
            setHoldResetDuration(300)
            // 弹幕持续时长是否使用默认值
            setForceUseDefaultDuration(false)
        }
    }
}
