/*
 * Single callback for a click on a danmaku. It receives the item and view, either of which may be
 * null, and a Rect that must not be null.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

import android.graphics.Rect;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DanmakuOnClickListener {

    public static final class DefaultImpls {
        public static void onDanmakuClick(@NotNull DanmakuOnClickListener danmakuOnClickListener, @Nullable DanmakuData danmakuData, @NotNull Rect rect, @Nullable View view) {
            // The default returns early when PatchProxy handles the call. Otherwise it only
            // rejects a null rect, because danmakuData and view may legitimately be null.
            if (PatchProxy.applyVoidFourRefs(danmakuOnClickListener, danmakuData, rect, view, null, DefaultImpls.class, "1")) {
                return;
            }
            Intrinsics.checkNotNullParameter(rect, "rect");
        }
    }

    void onDanmakuClick(@Nullable DanmakuData danmakuData, @NotNull Rect rect, @Nullable View view);
}
