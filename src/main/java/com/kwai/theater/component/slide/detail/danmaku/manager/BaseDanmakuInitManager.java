/*
 * Applies the danmaku engine's display settings from stored user preferences and the bound
 * context: scroll speed and speed scale, line limits, alpha, text scale, top margin, spacing,
 * full-size layout and hold timing. updateConfig reads the engine through getEngine(), so it can
 * only run once bind has set the engine.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager;

import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.util.CommonUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class BaseDanmakuInitManager extends BaseDanmakuManager {
    public final void updateConfig(@NotNull DanmakuManagerContext context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseDanmakuInitManager.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        DanmakuEngine.SettingController settingController = getEngine().getSettingController();
        settingController.setSpeedScale(context.getDefaultSpeedScale());
        settingController.setMaxLines(KvUtils.readDanmakuFontLines());
        settingController.setOverLimitLines(1);
        // The stored alpha is divided by 100, so a stored value of 80 becomes an engine alpha of
        // 0.8f.
        settingController.setAlpha(KvUtils.readDanmakuAlpha() / 100.0f);

        settingController.setScaleTextSize(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeInfoByFontModel(KvUtils.readDanmakuFontSizeModel()), true);
        // Landscape uses a fixed 16dp top margin. Portrait uses 74dp plus the status bar height,
        // so the first portrait line sits below the status bar.
        settingController.setLayoutTopMargin(
                context.isLandscape()
                        ? CommonUtil.dip2px(16f)
                        : CommonUtil.dip2px(74f) + ViewUtils.getStatusBarHeight(ServiceProvider.getContext())
        );
        settingController.setDanmakuMargin(CommonUtil.dip2px(8f));
        settingController.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        settingController.setScrollSpeed(KvUtils.readDanmakuSpeed());
        // The scroll speed factor is 350/190, about 1.84.
        settingController.setDanmakuScrollSpeedFactor(350f / 190f);
        settingController.setHoldResetDuration(300L);
        settingController.setForceUseDefaultDuration(false);
    }
}
