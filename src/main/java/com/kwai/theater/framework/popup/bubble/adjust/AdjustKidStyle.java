/*
 * Restyles a bubble's popup from an optional KidStyle. When a style and popup view are present,
 * the text view gets the style's size and colour, then a fresh GradientDrawable background in the
 * style colour with rounded corners. After that, the arrow's existing background is tinted with
 * the same colour and mirrored when the builder enables RTL. Every numeric KidStyle field uses -1
 * to mean "unset", and each setter is skipped for an unset field.
 */
package com.kwai.theater.framework.popup.bubble.adjust;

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
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(level = APIAccessLevel.PUBLIC)
public final class AdjustKidStyle implements AdjustStyle<Bubble> {

    /**
     * Immutable values for the style; -1 (or -1.0F for text size) marks a field as unset. Because
     * -1 is also the int for opaque white (0xFFFFFFFF), that colour cannot be requested through
     * this class.
     */
    public static final class KidStyle {

        @NotNull
        private final BubbleInterface.Position position;
        private final int radius;
        private final int background;
        private final int textColor;
        private final float textSize;

        public final int getBackground() {
            return background;
        }

        @NotNull
        public final BubbleInterface.Position getPosition() {
            return position;
        }

        public final int getRadius() {
            return radius;
        }

        public final int getTextColor() {
            return textColor;
        }

        public final float getTextSize() {
            return textSize;
        }

        public KidStyle(@NotNull BubbleInterface.Position position, int radius, int background, int textColor, float textSize) {
            // Throws at once if position is null, so getPosition never returns null.
            Intrinsics.checkNotNullParameter(position, "position");
            this.position = position;
            this.radius = radius;
            this.background = background;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        // Each set bit in the mask replaces the matching argument with its -1 default.
        public KidStyle(BubbleInterface.Position position, int radius, int background, int textColor, float textSize, int mask, DefaultConstructorMarker marker) {
            // Example: mask 6 sets bits 2 and 4, so radius and background become -1 while
            // textColor and textSize are kept. No bit is read for position, so it is always passed
            // through.
            this(position, (mask & 2) != 0 ? -1 : radius, (mask & 4) != 0 ? -1 : background, (mask & 8) != 0 ? -1 : textColor, (mask & 16) != 0 ? -1.0F : textSize);
        }
    }

    @Nullable
    private KidStyle kidStyle;

    public AdjustKidStyle(@Nullable KidStyle kidStyle) {
        if (PatchProxy.applyVoidOneRefs(kidStyle, this, AdjustKidStyle.class, "1")) {
            return;
        }
        this.kidStyle = kidStyle;

    }

    private final void setRoundDrawable(View view, int radius, @ColorInt int color) {
        if (PatchProxy.applyVoidObjectIntInt(AdjustKidStyle.class, "3", this, view, radius, color)) {
            return;
        }
        // A background colour is required; with color -1 no drawable is built, so a radius alone
        // is never applied.
        if (view != null && color != -1) {
            GradientDrawable drawable = new GradientDrawable();
            if (color != -1) {
                drawable.setColor(color);
            }

            // The radius is in pixels; -1 leaves square corners.
            if (radius != -1) {
                drawable.setCornerRadius((float) radius);
            }

            view.setBackground(drawable);
        }
    }

    private final void setTintDrawable(View view, @ColorInt int color, boolean isMirrored) {
        if (PatchProxy.applyVoidObjectIntBoolean(AdjustKidStyle.class, "4", this, view, color, isMirrored)) {
            return;
        }
        if (view != null && color != -1) {
            // Tinting works on the arrow's current background, so a view without one has nothing
            // to tint.
            Drawable background = view.getBackground();
            if (background == null) {
                return;
            }
            // mutate() keeps the tint from spreading to other views that share the same drawable
            // state.
            Drawable drawable = DrawableCompat.wrap(background).mutate();
            Intrinsics.checkNotNullExpressionValue(drawable, "wrap(drawable).mutate()");
            DrawableCompat.setTint(drawable, color);
            view.setBackground(background);
            // setAutoMirrored needs API 19, hence the version guard; mirroring flips the arrow in
            // right-to-left layouts.
            if (isMirrored && Build.VERSION.SDK_INT >= 19) {
                drawable.setAutoMirrored(true);
                background.setAutoMirrored(true);
            }

        }
    }

    @Override
    public void apply(@NotNull Bubble target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustKidStyle.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(target, "target");
        KidStyle style = this.kidStyle;
        if (style != null) {
            View popupView = target.getPopupView();
            if (popupView == null) {
                return;
            }
            View found = popupView.findViewById(R.ResourceIds.text);
            if (found != null) {
                // The cast assumes the view with this id is a TextView.
                TextView textView = (TextView) found;
                if (style.getTextSize() == -1.0F ? false : true) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in pixels.
                    textView.setTextSize(0, style.getTextSize());
                }

                if (style.getTextColor() != -1) {
                    textView.setTextColor(style.getTextColor());
                }

                // Replaces the text view's own background with the rounded, coloured one.
                this.setRoundDrawable(found, style.getRadius(), style.getBackground());
            }

            // The arrow uses the body colour so the two match; a missing arrow view comes in as
            // null, and setTintDrawable then does nothing.
            this.setTintDrawable(popupView.findViewById(R.ResourceIds.arrow), style.getBackground(), target.getBuilder().isEnableRtl());
        }

    }
}
