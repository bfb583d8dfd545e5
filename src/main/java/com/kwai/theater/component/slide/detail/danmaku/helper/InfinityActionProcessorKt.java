/*
 * Tags a danmaku with the portrait action list of InfinityOverLimitDanmakuActions under the key
 * "danmaku_infinity"; the config is checked for null but does not change the result.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InfinityActionProcessorKt {
    public static final void attachActionForOverLimitDanmaku(@NotNull DanmakuConfig config, @NotNull DanmakuData data) {
        if (!PatchProxy.applyVoidTwoRefs(config, data, null, InfinityActionProcessorKt.class, "1")) {
            Intrinsics.checkNotNullParameter(config, "config");
            Intrinsics.checkNotNullParameter(data, "data");
            // The same list is attached whatever the data holds; readers find it by that tag key.
            data.setTag("danmaku_infinity", InfinityOverLimitDanmakuActions.INSTANCE.getPortraitActions$feature_slideDetail_release());
        }
    }
}
