/*
 * Pushes the starting danmaku settings into the engine's setting controller. It mixes stored user
 * preferences (line limit, opacity, text size, stroke alpha) with fixed layout values, and leaves
 * the layer invisible.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.utility.ViewUtils2
import com.velbeno.gifshow.util.CommonUtil

open class DanmakuConfigManager : DanmakuManagerBase() {
    fun configureEngine(env: DanmakuEnvironment) {
        // Needs mEngine, so it must run only after bind; each call applies the whole block again.
        // Opacity is stored as a percentage and scaled here, so a stored 80 becomes 0.8f.
        mEngine.settingController.apply {
            // 设置弹点行高
            setLineHeight(env.scale)
            // 设置最大行数
            setLineLimit(AppUtils.getDanmakuLineLimit())
            // 设置弹幕层级
            setLayer(1)
            // 设置弹幕透明度
            setAlpha2(AppUtils.getDanmakuOpacity() / 100f)
            // 设置弹幕字体大小
            setScaleTextSize(DanmuTextSizeConfig.findScaleTextSizeBySize(AppUtils.getDanmakuTextSize()), true)
            // 设置弹幕顶部边距
            val topMargin = ((CommonUtil.dip2px(
                74f
            ) + ViewUtils2.getStatusBarHeight(
                ServiceProvider.getContext()
            )))
            // The margin is the sum of a converted 74 offset and the status bar height read from
            // the app context, so it changes with each device's status bar.
            setTopMargin(topMargin)
            // 设置弹幕速度
            setSpeedLevel(CommonUtil.dip2px(8f))
            // 设置弹幕尺寸
            setSize(-1, -1)
            // 设置轮廓透明度
            setStrokeAlpha(AppUtils.getDanmakuStrokeAlpha())
            // 设置行间距
            setLineSpacing(1.8421053f)
            // 弹幕偏移量
            setOffset(300)
            // 设置是否可见
            setVisible(false)
        }
    }
}
