/*
 * Declares four danmaku display callbacks. onPreDraw receives a list of items, while onShow,
 * onNotShow and onRelease each receive one item, with onShow also taking a long time. DefaultImpls
 * provides a static default for each callback. Each default returns at once if PatchProxy handled
 * the call, and otherwise only rejects a null argument.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DanmakuOnShowListener {

    public static final class DefaultImpls {
        public static void onNotShow(@NotNull DanmakuOnShowListener danmakuOnShowListener, @NotNull DanmakuData danmaku) {
            if (PatchProxy.applyVoidTwoRefs(danmakuOnShowListener, danmaku, null, DefaultImpls.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
        }

        /**
         * Declared as List<? extends DanmakuData>, so a list of any DanmakuData subtype can be
         * passed. An empty list passes the null check.
         */
        public static void onPreDraw(@NotNull DanmakuOnShowListener danmakuOnShowListener, @NotNull List<? extends DanmakuData> items) {
            if (PatchProxy.applyVoidTwoRefs(danmakuOnShowListener, items, null, DefaultImpls.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(items, "items");
        }

        public static void onRelease(@NotNull DanmakuOnShowListener danmakuOnShowListener, @NotNull DanmakuData danmaku) {
            if (PatchProxy.applyVoidTwoRefs(danmakuOnShowListener, danmaku, null, DefaultImpls.class, "4")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
        }

        public static void onShow(@NotNull DanmakuOnShowListener danmakuOnShowListener, @NotNull DanmakuData danmaku, long time) {
            // Uses the object-object-long form of PatchProxy, so time stays a primitive long
            // rather than being boxed.
            if (PatchProxy.applyVoidObjectObjectLong(DefaultImpls.class, "1", null, danmakuOnShowListener, danmaku, time)) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
        }
    }

    void onNotShow(@NotNull DanmakuData danmakuData);

    void onPreDraw(@NotNull List<? extends DanmakuData> list);

    void onRelease(@NotNull DanmakuData danmakuData);

    void onShow(@NotNull DanmakuData danmakuData, long time);
}
