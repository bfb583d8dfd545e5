/*
 * Applies a caller-supplied StyleConfig to a bubble. The text view gets a font style or a size,
 * then a colour, then a rounded background. The arrow is restyled afterwards unless the builder
 * already has its own arrow resource. Colours use Integer.MAX_VALUE to mean "unset", while font,
 * size, radius and arrow icon use -1. A null config leaves the bubble unchanged.
 */
package com.kwai.theater.framework.popup.bubble.adjust;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.Bubble;
import com.kwai.theater.framework.popup.bubble.StyleConfig;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;
import com.kwai.theater.framework.popup.protocol.util.WidgetResUtil;
import com.kwai.theater.framework.popup.protocol.util.WidgetStyleUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(level = APIAccessLevel.PUBLIC)
public final class CustomerAdjustStyle implements AdjustStyle<Bubble> {

    @Nullable
    private StyleConfig styleConfig;

    public CustomerAdjustStyle(@Nullable StyleConfig styleConfig) {
        if (PatchProxy.applyVoidOneRefs(styleConfig, this, CustomerAdjustStyle.class, "1")) {
            return;
        }
        this.styleConfig = styleConfig;

    }

    private final void setArrowTintDrawable(View view, @ColorInt int color, boolean isMirrored) {
        if (PatchProxy.applyVoidObjectIntBoolean(CustomerAdjustStyle.class, "4", this, view, color, isMirrored)) {
            return;
        }
        // Unset colour is Integer.MAX_VALUE here, not -1 as in AdjustKidStyle, so colour values
        // cannot be moved between the two style types unchanged.
        if (view != null && color != Integer.MAX_VALUE) {
            Drawable background = view.getBackground();
            if (background == null) {
                return;
            }
            // mutate() keeps the tint from reaching other views that share this drawable's state.
            Drawable drawable = DrawableCompat.wrap(background).mutate();
            Intrinsics.checkNotNullExpressionValue(drawable, "wrap(drawable).mutate()");
            DrawableCompat.setTint(drawable, color);
            // The wrapped, tinted drawable becomes the arrow's background.
            view.setBackground(drawable);
            // API 19 guard for setAutoMirrored, which flips the arrow in right-to-left layouts.
            if (isMirrored && Build.VERSION.SDK_INT >= 19) {
                drawable.setAutoMirrored(true);
                background.setAutoMirrored(true);
            }

        }
    }

    private final void setTextBackGround(View view, int radius, @ColorInt int color) {
        if (PatchProxy.applyVoidObjectIntInt(CustomerAdjustStyle.class, "3", this, view, radius, color)) {
            return;
        }
        // Without a set colour the text background is left alone, even if a radius is given.
        if (view != null && color != Integer.MAX_VALUE) {
            GradientDrawable drawable = new GradientDrawable();
            if (color != Integer.MAX_VALUE) {
                drawable.setColor(color);
            }

            // The radius is in pixels; -1 leaves square corners.
            if (radius != -1) {
                drawable.setCornerRadius((float) radius);
            }

            view.setBackground(drawable);
        }
    }

    @Override
    public void apply(@NotNull Bubble target) {
        if (PatchProxy.applyVoidOneRefs(target, this, CustomerAdjustStyle.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(target, "target");
        StyleConfig style = this.styleConfig;
        if (style != null) {
            View popupView = target.getPopupView();
            if (popupView == null) {
                return;
            }
            View found = popupView.findViewById(R.ResourceIds.text);
            if (found != null) {
                TextView textView = (TextView) found;
                // A font takes precedence over size. For example, a font with size 12 applies only
                // the font style and ignores the 12.
                if (style.getTextFont() != -1) {
                    WidgetStyleUtil.applyFontStyle(style.getTextFont(), textView);
                } else if (style.getTextSize() != -1.0F) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in pixels.
                    textView.setTextSize(0, style.getTextSize());
                }

                if (style.getTextColor() != Integer.MAX_VALUE) {
                    textView.setTextColor(style.getTextColor());
                }

                // Replaces the text view's background with a rounded one in the style colour.
                this.setTextBackGround(textView, style.getRadius(), style.getBackground());
            }

            View arrowView = popupView.findViewById(R.ResourceIds.arrow);
            if (arrowView == null) {
                return;
            }
            View arrow = arrowView;
            // A custom arrow resource set on the builder takes precedence over the style.
            if (target.getBuilder().getArrowResId() != 0) {
                return;
            }

            // An explicit arrow icon wins; -1 means none was given, so one of the fallbacks below
            // applies.
            if (style.getArrowIcon() != -1) {
                Context context = arrow.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                arrow.setBackground(WidgetResUtil.drawable(context, style.getArrowIcon()));
            } else {
                StyleConfig.Companion companion = StyleConfig.Companion;
                // With tint support, the arrow's existing background is recoloured to match the
                // body. Without it, StyleConfig supplies a ready-made arrow drawable for the
                // position.
                if (companion.isSupportArrowTint()) {
                    this.setArrowTintDrawable(arrow, style.getBackground(), target.getBuilder().isEnableRtl());
                } else {
                    Context context = arrow.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // The position comes from the style config, not from the builder's bubble
                    // position.
                    arrow.setBackground(WidgetResUtil.drawable(context, companion.getArrowDrawable(style.getPosition())));
                }
            }

        }
    }

}
