/*
 * Defines the control surface of a danmaku display: its view container, text scale, margins,
 * speeds, durations, line limits, visible area and text or id block lists. The nested DefaultImpls
 * supplies a shared body for the two-argument setScaleTextSize. That body maps a
 * DanmuScaleTextSizeInfo onto the single-value setters for the chosen orientation, so implementers
 * can forward to it instead of repeating the mapping.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuSpeedConstraintHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface IDanmakuContext {
    @NotNull
    ViewGroup getMDanmakuViewContainer();

    float getScaleTextSize();

    void onDestroy(boolean release);

    void setAreaPartVisibility(float area);

    void setDanmakuMargin(int margin);

    void setDanmakuScrollSpeedFactor(float factor);

    void setForceUseDefaultDuration(boolean force);

    void setHoldResetDuration(long duration);

    void setHostDuration(long duration);

    void setMaxLines(int maxLines);

    void setMinMaxSpeedDanmakuWidth(int minWidth, int maxWidth);

    void setOverLimitLines(int lines);

    void setScaleTextSize(float scale);

    void setScaleTextSize(@NotNull DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, boolean isVertical);

    void setScrollSpeed(float speed);

    void setSpeedScale(float scale);

    void updateFilterData();

    public final class DefaultImpls {
        public static void setScaleTextSize(@NotNull IDanmakuContext iDanmakuContext, @NotNull DanmuScaleTextSizeInfo scaleTextSizeInfo, boolean isVertical) {
            // Because the method is static, the hook receives null as its target and gets the
            // context as an ordinary argument.
            if (PatchProxy.applyVoidObjectObjectBoolean(DefaultImpls.class, "1", null, iDanmakuContext, scaleTextSizeInfo, isVertical)) {
                return;
            }
            Intrinsics.checkNotNullParameter(scaleTextSizeInfo, "scaleTextSizeInfo");
            // The vertical branch uses the vertical scale and line spacing and also pushes that
            // scale into DanmakuSpeedConstraintHelper. The other branch sets only the scale and
            // margin, leaving the helper unchanged.
            if (isVertical) {
                iDanmakuContext.setScaleTextSize(scaleTextSizeInfo.getVerticalScaleTextSize());
                iDanmakuContext.setDanmakuMargin(scaleTextSizeInfo.getVerticalLineSpacing());
                DanmakuSpeedConstraintHelper danmakuSpeedConstraintHelper = DanmakuSpeedConstraintHelper.INSTANCE;
                // The view container is read only in this branch, so it must be available whenever
                // vertical info is applied.
                Context context = iDanmakuContext.getMDanmakuViewContainer().getContext();
                Intrinsics.checkNotNullExpressionValue(context, "mDanmakuViewContainer.context");
                danmakuSpeedConstraintHelper.updateTextScale(context, scaleTextSizeInfo.getVerticalScaleTextSize());
                return;
            }
            iDanmakuContext.setScaleTextSize(scaleTextSizeInfo.getScaleTextSize());
            iDanmakuContext.setDanmakuMargin(scaleTextSizeInfo.getLineSpacing());
        }
    }

    /**
     * These varargs block-list editors accept any number of strings, and a call with no arguments
     * passes an empty array.
     */
    void addAuthorBlockedExactText(@NotNull String... texts);

    void addBlockedExactText(@NotNull String... texts);

    void addBlockedTextId(@NotNull String... ids);

    void removeBlockedExactText(@NotNull String... texts);
}
