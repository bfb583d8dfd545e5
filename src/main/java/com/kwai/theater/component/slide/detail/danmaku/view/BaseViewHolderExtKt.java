/*
 * Fills a measure result with minimum and maximum speed widths for one danmaku item, each offset
 * by how much wider the item view is than its content text view. The text view is looked up at
 * once, but the widths are read inside a Runnable posted to that view, so the result is set later
 * on the view's queue rather than before the method returns.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import android.view.View;

import com.kwai.library.infinity.utils.MeasureResult;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BaseViewHolderExtKt {
    public static final void fillMinMaxSpeedToResult(@NotNull final DanmakuBaseItemViewDelegate danmakuBaseItemViewDelegate, @NotNull final MeasureResult measureResult) {
        if (PatchProxy.applyVoidTwoRefs(danmakuBaseItemViewDelegate, measureResult, null, BaseViewHolderExtKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuBaseItemViewDelegate, "<this>");
        Intrinsics.checkNotNullParameter(measureResult, "result");
        final View contentView = danmakuBaseItemViewDelegate.getItemView().findViewById(R.id.danmaku_content_text_view);
        // If the item layout has no view with this id, nothing is posted and the result keeps
        // whatever speeds it had.
        if (contentView != null) {
            contentView.post(new Runnable() {
                @Override
                public final void run() {
                    if (PatchProxy.applyVoidThreeRefsWithListener(danmakuBaseItemViewDelegate, contentView, measureResult, null, BaseViewHolderExtKt.class, "2")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(danmakuBaseItemViewDelegate, "$this_fillMinMaxSpeedToResult");
                    Intrinsics.checkNotNullParameter(measureResult, "$result");
                    View view = contentView;
                    int width = danmakuBaseItemViewDelegate.getItemView().getWidth();
                    if (view != null) {
                        width = view.getWidth();
                    }
                    // Extra horizontal space of the item beyond the text view
                    int widthDiff = danmakuBaseItemViewDelegate.getItemView().getWidth() - width;
                    DanmakuSpeedConstraintHelper danmakuSpeedConstraintHelper = DanmakuSpeedConstraintHelper.INSTANCE;
                    // Example: an item 300 px wide with a text view 240 px wide gives widthDiff
                    // 60; with helper widths 80 and 320 the result gets 140 and 380.
                    measureResult.setMinMaxSpeed(widthDiff + danmakuSpeedConstraintHelper.getMinSpeedWidth(), widthDiff + danmakuSpeedConstraintHelper.getMaxSpeedWidth());
                    PatchProxy.onMethodExit(BaseViewHolderExtKt.class, "2");
                }
            });
        }
    }
}
