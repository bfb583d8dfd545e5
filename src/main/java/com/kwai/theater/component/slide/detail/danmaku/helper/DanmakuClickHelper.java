/*
 * Click callbacks for a danmaku item view: onClick for the item itself and onLikeViewClick for its
 * like control. Each receives the view, the item's data and its render context.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.view.View;

import com.kuaishou.akdanmaku.library.DanmakuConfig;
import com.kwai.library.infinity.render.delegate.DanmakuItemContext;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import org.jetbrains.annotations.NotNull;

public interface DanmakuClickHelper {
    void onClick(@NotNull View view, @NotNull DanmakuData danmakuData, @NotNull DanmakuItemContext danmakuItemContext);

    /**
     * The DanmakuConfig taken here comes from a different package than the one the factories and
     * DanmakuBaseHelper use; the two share only the simple name.
     */
    void onLikeViewClick(@NotNull View view, @NotNull DanmakuData danmakuData, @NotNull DanmakuConfig danmakuConfig, @NotNull DanmakuItemContext danmakuItemContext);
}
