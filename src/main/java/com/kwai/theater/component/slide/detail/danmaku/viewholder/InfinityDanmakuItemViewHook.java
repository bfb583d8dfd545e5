/*
 * Hooks into the rendering library's item measurement, stacking order and animation choice.
 * computeItemSize starts from the library's default measurement. For business delegates it then
 * widens to a "complete width" when the delegate can compute one, and scales the size by an
 * optional lantern factor stored on the data. It writes the unscaled size back onto the data as
 * tags and lets BaseViewHolderExtKt fill min/max speed into the result. createCustomInterpolator
 * keeps the default behaviour, and isTopAtZ always answers false.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder;

import android.view.animation.Interpolator;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.library.infinity.hooks.DanmakuItemViewHook;
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate;
import com.kwai.library.infinity.utils.MeasureResult;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.view.BaseViewHolderExtKt;
import com.kwai.theater.component.slide.detail.danmaku.view.CompleteWidthComputer;
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InfinityDanmakuItemViewHook implements DanmakuItemViewHook<InfinityDanmakuItemData> {
    private DanmakuConfig config;

    public InfinityDanmakuItemViewHook(@NotNull DanmakuConfig danmakuConfig) {
        Intrinsics.checkNotNullParameter(danmakuConfig, "config");
        this.config = danmakuConfig;
    }

    /**
     * Takes the default size plus a complete width, where -1 or 0 means none. It returns the
     * possibly scaled MeasureResult and records the unscaled width and height on the data as a
     * side effect.
     */
    private final MeasureResult createSize(DanmakuData danmakuData, int width, int height, int completeWidth) {
        // The support check comes first, so the four values are boxed for PatchProxy only when a
        // patch can apply.
        if (PatchProxy.isSupport(InfinityDanmakuItemViewHook.class)) {
            Object applyFourRefs = PatchProxy.applyFourRefs(danmakuData, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(completeWidth), this, InfinityDanmakuItemViewHook.class, "4");
            if (applyFourRefs != PatchProxyResult.class) {
                return (MeasureResult) applyFourRefs;
            }
        }
        // Widen to the complete width when known, then apply the optional lantern scale factor.
        if (completeWidth > 0) {
            // The width only ever grows here. For example, completeWidth 300 with width 250 gives
            // 300, while completeWidth -1 leaves 250 unchanged.
            width = Math.max(completeWidth, width);
        }
        Object tag = danmakuData.getTag("danmaku_lantern_scale_factor");
        // A missing tag or a tag of another type is discarded, so the scale factor falls back to
        // 1.0f.
        if (!(tag instanceof Float)) {
            tag = null;
        }
        Float f = (Float) tag;
        float scaleFactor = f != null ? f.floatValue() : 1.0f;
        // The int casts truncate toward zero. For example, width 300 and height 41 with factor
        // 1.25 give 375 by 51 (51.25 truncated).
        MeasureResult measureResult = new MeasureResult((int) (((float) width) * scaleFactor), (int) (((float) height) * scaleFactor));
        // The tags hold the widened but unscaled values, not the scaled result. In the example
        // above they store 300 and 41.
        danmakuData.setTag("danmaku_measure_width", Integer.valueOf(width));
        danmakuData.setTag("danmaku_measure_height", Integer.valueOf(height));
        return measureResult;
    }

    private final int tryComputeCompleteWidth(DanmakuBaseItemViewDelegate<?> danmakuBaseItemViewDelegate, DanmakuData danmakuData) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(danmakuBaseItemViewDelegate, danmakuData, this, InfinityDanmakuItemViewHook.class, "5");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Number) applyTwoRefs).intValue();
        }
        // A delegate that cannot compute a complete width yields -1. createSize treats that as "no
        // complete width" because it widens only for values above 0.
        if (!(danmakuBaseItemViewDelegate instanceof CompleteWidthComputer)) {
            danmakuBaseItemViewDelegate = null;
        }
        CompleteWidthComputer completeWidthComputer = (CompleteWidthComputer) danmakuBaseItemViewDelegate;
        return completeWidthComputer != null ? completeWidthComputer.computeCompleteWidth(danmakuData) : -1;
    }

    public final void updateDanmakuContext(@NotNull DanmakuManagerContext danmakuManagerContext) {
        if (PatchProxy.applyVoidOneRefs(danmakuManagerContext, this, InfinityDanmakuItemViewHook.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuManagerContext, "dmc");
        // Only the config is replaced; the context itself is not kept.
        this.config = danmakuManagerContext.getConfig();
    }

    @Override
    @NotNull
    public MeasureResult computeItemSize(@NotNull BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> baseDanmakuItemViewDelegate, @NotNull InfinityDanmakuItemData infinityDanmakuItemData) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(baseDanmakuItemViewDelegate, infinityDanmakuItemData, this, InfinityDanmakuItemViewHook.class, "3");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (MeasureResult) applyTwoRefs;
        }
        Intrinsics.checkNotNullParameter(baseDanmakuItemViewDelegate, "delegate");
        Intrinsics.checkNotNullParameter(infinityDanmakuItemData, "data");
        // The default measurement is always computed first. It is returned unchanged for delegates
        // outside the business hierarchy.
        MeasureResult defaultResult = DanmakuItemViewHook.DefaultImpls.computeItemSize(this, baseDanmakuItemViewDelegate, infinityDanmakuItemData);
        if (!(baseDanmakuItemViewDelegate instanceof DanmakuBaseItemViewDelegate)) {
            return defaultResult;
        }
        DanmakuData businessData = infinityDanmakuItemData.getBusinessData();
        int width = defaultResult.getWidth();
        int height = defaultResult.getHeight();
        DanmakuBaseItemViewDelegate<?> danmakuBaseItemViewDelegate = (DanmakuBaseItemViewDelegate) baseDanmakuItemViewDelegate;
        // The complete width is computed from the same business data that createSize then tags.
        // Scaling is applied after widening, so a lantern factor also enlarges the widened width.
        MeasureResult sizeResult = createSize(businessData, width, height, tryComputeCompleteWidth(danmakuBaseItemViewDelegate, businessData));
        // Speed bounds are filled into the scaled result after sizing, so they see the final
        // MeasureResult.
        BaseViewHolderExtKt.fillMinMaxSpeedToResult(danmakuBaseItemViewDelegate, sizeResult);
        return sizeResult;
    }

    @Override
    @Nullable
    public Interpolator createCustomInterpolator(@NotNull BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> baseDanmakuItemViewDelegate, @NotNull InfinityDanmakuItemData infinityDanmakuItemData) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(baseDanmakuItemViewDelegate, infinityDanmakuItemData, this, InfinityDanmakuItemViewHook.class, "6");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Interpolator) applyTwoRefs;
        }
        // Apart from the PatchProxy check, the library's default interpolator choice is used
        // unchanged.
        return DanmakuItemViewHook.DefaultImpls.createCustomInterpolator(this, baseDanmakuItemViewDelegate, infinityDanmakuItemData);
    }

    @Override
    public boolean isTopAtZ(@NotNull BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> baseDanmakuItemViewDelegate, @NotNull InfinityDanmakuItemData infinityDanmakuItemData) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(baseDanmakuItemViewDelegate, infinityDanmakuItemData, this, InfinityDanmakuItemViewHook.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        Intrinsics.checkNotNullParameter(baseDanmakuItemViewDelegate, "delegate");
        Intrinsics.checkNotNullParameter(infinityDanmakuItemData, "data");
        // Neither the delegate nor the data affects the answer, so no item is raised to the top of
        // the z order.
        return false;
    }
}
