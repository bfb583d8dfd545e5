/*
 * Holds one bubble's visual settings (direction, corner radius, colors, text size, font, arrow
 * icon) as immutable instance fields, and keeps per-direction arrow icons and a tint flag in
 * static fields shared by the whole class. getStyleConfig reads a style resource through the
 * builder's Context and builds an instance from it. The Companion's getters and setters read and
 * write the static state, and getArrowDrawable picks the icon for a position. The getters return
 * PatchProxy's value whenever it is not the PatchProxyResult.class sentinel, and the setters
 * return early without storing when PatchProxy reports true.
 */
package com.kwai.theater.framework.popup.bubble;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import cv.f0_2;
import cv.u_2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(level = APIAccessLevel.HIDDEN)
public final class StyleConfig {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Default arrow icons, one per direction. They are static, so a change through the Companion
     * setters affects every later arrow lookup, not a single instance.
     */
    @DrawableRes
    private static int arrowLeftIcon = R.drawable.bubble_triangle_left;

    @DrawableRes
    private static int arrowTopIcon = R.drawable.bubble_triangle_top;

    @DrawableRes
    private static int arrowRightIcon = R.drawable.bubble_triangle_right;

    @DrawableRes
    private static int arrowBottomIcon = R.drawable.bubble_triangle_bottom;

    /**
     * Starts false, Java's default for a static boolean, until setSupportArrowTint changes it.
     */
    private static boolean isSupportArrowTint;
    @NotNull
    private final BubbleInterface.Position position;
    private final int radius;
    private final int background;
    private final int textColor;
    private final float textSize;
    private final int textFont;
    /**
     * This instance's own arrow resource from the style, separate from the static per-direction
     * icons that getArrowDrawable returns.
     */
    private final int arrowIcon;

    public StyleConfig(@NotNull BubbleInterface.Position position, int radius, @ColorInt int background, @ColorInt int textColor, float textSize, int textFont, @DrawableRes int arrowIcon) {
        f0_2.p(position, "position");
        this.position = position;
        this.radius = radius;
        this.background = background;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textFont = textFont;
        this.arrowIcon = arrowIcon;
    }

    // Default-argument constructor: every bit set in the mask replaces the matching argument with -1.
    public StyleConfig(BubbleInterface.Position position, int radius, int background, int textColor, float textSize, int textFont, int arrowIcon, int mask, u_2 marker) {
        // Example: mask 6 sets bits 2 and 4, so radius and background become -1 while textColor,
        // textSize, textFont and arrowIcon keep the passed values. textSize uses -1.0f because it
        // is a float, and position is never replaced because no bit is tested for it.
        this(position, (mask & 2) != 0 ? -1 : radius, (mask & 4) != 0 ? -1 : background, (mask & 8) != 0 ? -1 : textColor, (mask & 16) != 0 ? -1.0f : textSize, (mask & 32) != 0 ? -1 : textFont, (mask & 64) != 0 ? -1 : arrowIcon);
    }

    @JvmStatic
    @Nullable
    public static final StyleConfig getStyleConfig(@NotNull Bubble.Builder builder, int styleResId) {
        // If PatchProxy returns anything other than the sentinel, that is used as the config
        // directly. Otherwise the call goes to the Companion, which runs its own patch check
        // before reading attributes.
        Object applyObjectInt = PatchProxy.applyObjectInt(StyleConfig.class, "1", null, builder, styleResId);
        if (applyObjectInt != PatchProxyResult.class) {
            return (StyleConfig) applyObjectInt;
        }
        return Companion.getStyleConfig(builder, styleResId);
    }

    public final int getArrowIcon() {
        return this.arrowIcon;
    }

    public final int getBackground() {
        return this.background;
    }

    @NotNull
    public final BubbleInterface.Position getPosition() {
        return this.position;
    }

    public final int getRadius() {
        return this.radius;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getTextFont() {
        return this.textFont;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }

        public final int getArrowBottomIcon() {
            Object apply = PatchProxy.apply(this, Companion.class, "9");
            return apply != PatchProxyResult.class ? ((Number) apply).intValue() : StyleConfig.arrowBottomIcon;
        }

        @DrawableRes
        @androidx.annotation.Nullable
        public final int getArrowDrawable(@NotNull BubbleInterface.Position position) {
            Object applyOneRefs = PatchProxy.applyOneRefs(position, this, Companion.class, "11");
            if (applyOneRefs != PatchProxyResult.class) {
                return ((Number) applyOneRefs).intValue();
            }
            f0_2.p(position, "position");
            // Maps each of the four directions to its static icon through the getters, so patched
            // getter results apply here too. Any other Position constant reaches the default
            // branch and throws NoWhenBranchMatchedException.
            switch (position) {
                case LEFT:
                    return getArrowLeftIcon();
                case RIGHT:
                    return getArrowRightIcon();
                case TOP:
                    return getArrowTopIcon();
                case BOTTOM:
                    return getArrowBottomIcon();
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        public final int getArrowLeftIcon() {
            Object apply = PatchProxy.apply(this, Companion.class, "3");
            return apply != PatchProxyResult.class ? ((Number) apply).intValue() : StyleConfig.arrowLeftIcon;
        }

        public final int getArrowRightIcon() {
            Object apply = PatchProxy.apply(this, Companion.class, "7");
            return apply != PatchProxyResult.class ? ((Number) apply).intValue() : StyleConfig.arrowRightIcon;
        }

        public final int getArrowTopIcon() {
            Object apply = PatchProxy.apply(this, Companion.class, "5");
            return apply != PatchProxyResult.class ? ((Number) apply).intValue() : StyleConfig.arrowTopIcon;
        }

        @JvmStatic
        @Nullable
        public final StyleConfig getStyleConfig(@NotNull Bubble.Builder builder, int styleResId) {
            // Returns null only when PatchProxy supplies null, because the normal path below
            // always builds a config or throws.
            Object applyObjectInt = PatchProxy.applyObjectInt(Companion.class, "12", this, builder, styleResId);
            if (applyObjectInt != PatchProxyResult.class) {
                return (StyleConfig) applyObjectInt;
            }
            f0_2.p(builder, "builder");
            Context context = builder.getContext();
            f0_2.o(context, "builder.context");
            int[] KwaiBubble = R.styleable.KwaiBubble;
            f0_2.o(KwaiBubble, "KwaiBubble");
            // Resolves the KwaiBubble attribute set against the given style resource in the
            // builder's Context. The TypedArray must stay open until every value below has been
            // read.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, KwaiBubble);
            f0_2.o(obtainStyledAttributes, "obtainStyledAttributes(resourceId, attrs)");
            BubbleInterface.Position fromOrdinal = BubbleInterface.Position.fromOrdinal(obtainStyledAttributes.getInt(R.styleable.KwaiBubble_bubbleDirection, 0));
            f0_2.o(fromOrdinal, "fromOrdinal(ordinal)");
            // Missing attributes fall back to fixed values: radius -1 (getDimensionPixelSize
            // yields whole pixels), both colors Integer.MAX_VALUE, text size -1.0f (getDimension
            // keeps float pixels), and font and arrow ids -1. A missing direction reads as ordinal
            // 0 and goes through fromOrdinal.
            StyleConfig styleConfig = new StyleConfig(fromOrdinal, obtainStyledAttributes.getDimensionPixelSize(R.styleable.KwaiBubble_bubbleLayoutRadius, -1), obtainStyledAttributes.getColor(R.styleable.KwaiBubble_bubbleBackgroundColor, Integer.MAX_VALUE), obtainStyledAttributes.getColor(R.styleable.KwaiBubble_bubbleTextColor, Integer.MAX_VALUE), obtainStyledAttributes.getDimension(R.styleable.KwaiBubble_bubbleTextSize, -1.0f), obtainStyledAttributes.getResourceId(R.styleable.KwaiBubble_bubbleTextFontToken, -1), obtainStyledAttributes.getResourceId(R.styleable.KwaiBubble_bubbleArrowIcon, -1));
            // Recycled only after the constructor call has read every attribute, because reading
            // from a recycled array is invalid.
            obtainStyledAttributes.recycle();
            return styleConfig;
        }

        public final boolean isSupportArrowTint() {
            Object apply = PatchProxy.apply(this, Companion.class, "1");
            return apply != PatchProxyResult.class ? ((Boolean) apply).booleanValue() : StyleConfig.isSupportArrowTint;
        }

        public final void setArrowBottomIcon(int icon) {
            if (PatchProxy.applyVoidInt(Companion.class, "10", this, icon)) {
                return;
            }
            // Takes effect for later getArrowBottomIcon and getArrowDrawable(BOTTOM) lookups,
            // while StyleConfig instances already built keep their own arrowIcon.
            StyleConfig.arrowBottomIcon = icon;
        }

        public final void setArrowLeftIcon(int icon) {
            if (PatchProxy.applyVoidInt(Companion.class, "4", this, icon)) {
                return;
            }
            StyleConfig.arrowLeftIcon = icon;
        }

        public final void setArrowRightIcon(int icon) {
            if (PatchProxy.applyVoidInt(Companion.class, "8", this, icon)) {
                return;
            }
            StyleConfig.arrowRightIcon = icon;
        }

        public final void setArrowTopIcon(int icon) {
            if (PatchProxy.applyVoidInt(Companion.class, "6", this, icon)) {
                return;
            }
            StyleConfig.arrowTopIcon = icon;
        }

        public final void setSupportArrowTint(boolean supportArrowTint) {
            if (PatchProxy.applyVoidBoolean(Companion.class, "2", this, supportArrowTint)) {
                return;
            }
            // Class-wide: every later isSupportArrowTint call sees this value, whichever bubble
            // asks.
            StyleConfig.isSupportArrowTint = supportArrowTint;
        }
    }
}
