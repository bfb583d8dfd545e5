/*
 * Holds the constant for the normal danmaku UI style; the private constructor makes INSTANCE the
 * only instance.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager;

import org.jetbrains.annotations.NotNull;

public final class DanmakuViewManager {

    @NotNull
    public static final DanmakuViewManager INSTANCE = new DanmakuViewManager();

    /**
     * 弹幕UI样式：普通样式
     */
    public static final int DANMAKU_UI_STYLE_NORMAL = 10;

    private DanmakuViewManager() {
    }

}
