/*
 * Provides deprecated helpers for setting up a sheet builder and for bottom slide animations.
 * applySheetListDialogStyle handles the adapter, item layout, animation view and list layout the
 * way KwaiSheet.applyStyle does, but it inserts RecycleViewAdjustStyle instead and sets no style
 * config. The two animator factories return callbacks that move a view along Y by its measured
 * height, start at once and forward the optional listener.
 */
package com.kwai.theater.framework.popup.sheet;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.callback.OnBottomViewStateCallback;
import com.kwai.theater.framework.popup.sheet.adjust.RecycleViewAdjustStyle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * @deprecated {@link KwaiSheet#applyStyle(int, KwaiSheet.Builder)}
 */
@API(level = APIAccessLevel.PUBLIC)
@SuppressWarnings("unused")
@kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "废弃", replaceWith = @ReplaceWith(expression = "KwaiSheet.applyStyle", imports = {}))
public final class SheetBuilderFactory {

    // This is the single shared instance; the private constructor stops any others from being
    // created.
    @NotNull
    public static final SheetBuilderFactory INSTANCE = new SheetBuilderFactory();

    private SheetBuilderFactory() {

    }

    /**
     * @deprecated {@link KwaiSheet#applyStyle(int, KwaiSheet.Builder)}
     */
    @JvmStatic
    @NotNull
    @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "废弃", replaceWith = @ReplaceWith(expression = "KwaiSheet.applyStyle", imports = {}))
    public static final <T extends KwaiSheet.Builder> T applySheetListDialogStyle(@NotNull T builder) {
        // Throws if the builder is null, before any setting is changed.
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.setAdapter(builder.mAdapter == null ? new SheetListSimpleAdapter(builder) : builder.mAdapter);

        builder.setSheetItemLayout(builder.mSheetItemLayout == -1 ? R.layout.sheet_list_item_view
                : builder.mSheetItemLayout);

        //添加RecycleView的样式
        KwaiSheet.Builder buildern = (KwaiSheet.Builder) builder.addAdjustStyles(0, new RecycleViewAdjustStyle())
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.sheet_list_layout_view));
        // Throws if the chained result is null, then casts it back to the caller's builder type T.
        Intrinsics.checkNotNullExpressionValue(buildern, "builder.setAdapter<KwaiS…list_layout_view)\n      )");
        return (T) buildern;
    }

    @JvmStatic
    @NotNull
    public static final PopupInterface.OnAnimatorCallback createBottomSlideInAnimator(final int duration) {
        // The view starts shifted down by its full measured height and moves to its laid-out
        // position. Example: a 600 px tall view with duration 300 slides from translationY 600 to
        // 0 over 300 ms. The height is read when the callback runs, so the view must already be
        // measured.
        return (view, listener) -> {
            Intrinsics.checkNotNullParameter(view, "view");
            Animator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getMeasuredHeight(),
                    0F).setDuration(duration);
            Intrinsics.checkNotNullExpressionValue(animator, "ofFloat(view, View.TRANS…ration(duration.toLong())");
            if (listener != null) {
                animator.addListener(listener);
            }

            animator.start();
        };
    }

    @JvmStatic
    @NotNull
    public static final PopupInterface.OnAnimatorCallback createBottomSlideOutAnimator(final int duration) {
        return (view, listener) -> {
            Intrinsics.checkNotNullParameter(view, "view");
            // Given a single value, the animator starts from the view's current translationY and
            // ends at its measured height, moving the view down by that amount.
            Animator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getMeasuredHeight()).setDuration(
                    duration);
            Intrinsics.checkNotNullExpressionValue(animator, "ofFloat(view, View.TRANS…ration(duration.toLong())");
            if (listener != null) {
                animator.addListener(listener);
            }

            animator.start();
        };
    }

}
