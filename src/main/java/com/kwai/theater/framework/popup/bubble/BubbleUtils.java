/*
 * Shows anchored popup bubbles through a `Bubble.Builder` and supplies their default enter and
 * exit animations. Each show method sets the arrow position on the builder and picks a layout
 * resource from static fields, which the `set*Layout` methods can replace. It then installs a
 * view-state callback that inflates that layout, calls `show()`, and casts the resulting `Popup`
 * to `Bubble`. The style-based variant instead reads direction, radius, colours and text size from
 * a `KwaiBubble` style, turns them into an `AdjustKidStyle`, and inflates the default layout for
 * that direction. Most methods first ask `PatchProxy` for a result, and return it in place of
 * their own work when it is anything other than the `PatchProxyResult.class` marker.
 */
package com.kwai.theater.framework.popup.bubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.adjust.AdjustKidStyle;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

import cv.NullCheck;

import kotlin.DeprecationLevel;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless apart from the static layout fields below; every public entry point is static and
 * marked deprecated in favour of `Bubble.applyStyle()`.
 */
@API(level = APIAccessLevel.DEPRECATED)
@kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "废弃", replaceWith = @ReplaceWith(
        expression = "使用Bubble.applyStyle()代替，针对强制Dark/Light的，推荐使用Popup.forceDark()或者forceLight()",
        imports = {}
))
public final class BubbleUtils {
    // These twelve static layout ids are shared, mutable state for the whole process: four plain
    // (light/dark) ids, four white and four black, one per arrow position. Each `show*Bubble`
    // reads the matching field when it is called, so a later `set*Layout` call affects only
    // bubbles shown afterwards.
    @LayoutRes
    private static int mRightLayoutRes = R.layout.bubble_layout_light_dark_right;
    @LayoutRes
    private static int mTopLayoutRes = R.layout.bubble_layout_light_dark_top;
    @LayoutRes
    private static int mWhiteBottomLayoutRes = R.layout.bubble_layout_white_bottom;
    @LayoutRes
    private static int mWhiteLeftLayoutRes = R.layout.bubble_layout_white_left;
    // Single instance used by the static methods to reach the private instance helpers `setPivot`
    // and `getKidStyle`.
    @NotNull
    public static final BubbleUtils INSTANCE = new BubbleUtils();
    @LayoutRes
    private static int mLeftLayoutRes = R.layout.bubble_layout_light_dark_left;
    @LayoutRes
    private static int mBottomLayoutRes = R.layout.bubble_layout_light_dark_bottom;
    @LayoutRes
    private static int mWhiteTopLayoutRes = R.layout.bubble_layout_white_top;
    @LayoutRes
    private static int mWhiteRightLayoutRes = R.layout.bubble_layout_white_right;
    @LayoutRes
    private static int mBlackLeftLayoutRes = R.layout.bubble_layout_black_left;
    @LayoutRes
    private static int mBlackTopLayoutRes = R.layout.bubble_layout_black_top;
    @LayoutRes
    private static int mBlackRightLayoutRes = R.layout.bubble_layout_black_right;
    @LayoutRes
    private static int mBlackBottomLayoutRes = R.layout.bubble_layout_black_bottom;

    // Private so that `INSTANCE` is the only object of this class.
    private BubbleUtils() {
    }

    // Moves the animation pivot onto the bubble's arrow so scaling starts from it
    private final void setPivot(View view, BubbleInterface.Position position) {
        View arrow;
        // Returns without changing the pivot when `PatchProxy` handled the call, when the view has
        // no child with id `arrow`, or when the root is not a `LinearLayout`; the animation then
        // scales around the view's existing pivot.
        if (PatchProxy.applyVoidTwoRefs(view, position, this, BubbleUtils.class, "20") || (arrow = view.findViewById(R.id.arrow)) == null || !(view instanceof LinearLayout)) {
            return;
        }
        switch (position) {
            case LEFT:
                // `arrow.getX()` is measured in the arrow's parent, so this lines up with `view`'s
                // own frame when the arrow is a direct child; the pivot sits on the arrow's outer
                // (left) edge.
                view.setPivotX(arrow.getX());
                // The Y pivot is the view's centre shifted by the arrow's translation, so it tracks
                // an arrow that was slid along the edge.
                view.setPivotY(view.getHeight() / 2f + arrow.getTranslationY());
                break;
            case TOP:
                // Example for TOP: a 200 px wide bubble whose arrow is translated 30 px gives
                // pivotX = 100 + 30 = 130, with pivotY at the arrow's top.
                view.setPivotX(view.getWidth() / 2f + arrow.getTranslationX());
                view.setPivotY(arrow.getY());
                break;
            case RIGHT:
                // For RIGHT the pivot is the arrow's far edge (its x plus its width), so the
                // bubble grows out of the arrow tip on the right.
                view.setPivotX(arrow.getX() + arrow.getWidth());
                view.setPivotY(view.getHeight() / 2f + arrow.getTranslationY());
                break;
            case BOTTOM:
                view.setPivotX(view.getWidth() / 2f + arrow.getTranslationX());
                // Width and height come from layout, so before the view is measured they are 0 and
                // the pivot reduces to the arrow's translation and position alone.
                view.setPivotY(arrow.getY() + arrow.getHeight());
                break;
            default:
                break;
        }
    }

    // Reads the `KwaiBubble` attributes of `styleRes` through the builder's context and packs them
    // into a `KidStyle`. Missing dimensions and colours fall back to -1 and a missing direction to
    // ordinal 0. It throws through `NullCheck` if the context is null.
    private final AdjustKidStyle.KidStyle getKidStyle(final Bubble.Builder builder, int styleRes) {
        Object applyObjectInt = PatchProxy.applyObjectInt(BubbleUtils.class, "18", this, builder, styleRes);
        if (applyObjectInt != PatchProxyResult.class) {
            return (AdjustKidStyle.KidStyle) applyObjectInt;
        }
        Context context = builder.getContext();
        NullCheck.checkValue(context, "builder.context");
        int[] KwaiBubble = R.styleable.KwaiBubble;
        NullCheck.checkValue(KwaiBubble, "KwaiBubble");
        // Resolves attributes from the given style resource, not from a view's XML, so only values
        // declared in that style (or inherited by it) are seen.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleRes, KwaiBubble);
        NullCheck.checkValue(obtainStyledAttributes, "obtainStyledAttributes(resourceId, attrs)");
        // Direction is stored as an enum ordinal in the style and mapped back with
        // `Position.fromOrdinal`; absent attribute means ordinal 0.
        BubbleInterface.Position fromOrdinal = BubbleInterface.Position.fromOrdinal(obtainStyledAttributes.getInt(R.styleable.KwaiBubble_bubbleDirection, 0));
        NullCheck.checkValue(fromOrdinal, "fromOrdinal(ordinal)");
        // All values must be read before `recycle()` below, since a recycled `TypedArray` can no
        // longer be queried.
        AdjustKidStyle.KidStyle kidStyle = new AdjustKidStyle.KidStyle(fromOrdinal, obtainStyledAttributes.getDimensionPixelSize(R.styleable.KwaiBubble_bubbleLayoutRadius, -1), obtainStyledAttributes.getColor(R.styleable.KwaiBubble_bubbleBackgroundColor, -1), obtainStyledAttributes.getColor(R.styleable.KwaiBubble_bubbleTextColor, -1), obtainStyledAttributes.getDimension(R.styleable.KwaiBubble_bubbleTextSize, -1.0f));
        // Returns the `TypedArray` to the framework's pool; skipping this leaks the pooled array.
        obtainStyledAttributes.recycle();
        return kidStyle;
    }

    // Returns a callback rather than running the animation, so the popup can start it later with
    // its own view and listener; the builder is captured so its position is read when the
    // animation actually runs.
    @JvmStatic
    @NotNull
    public static final PopupInterface.OnAnimatorCallback getDefaultInAnimator(@NotNull final Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "16");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        return (view, animatorListener) -> runDefaultInAnimator(builder, view, animatorListener);
    }

    // Enter animation: fades from 0 to 1 and scales both axes from 0.8 to 1 over 300 ms, all three
    // in parallel.
    private static final void runDefaultInAnimator(Bubble.Builder builder, View view, Animator.AnimatorListener animatorListener) {
        if (PatchProxy.applyVoidThreeRefsWithListener(builder, view, animatorListener, null, BubbleUtils.class, "24")) {
            return;
        }
        NullCheck.checkParameter(builder, "$builder");
        NullCheck.checkParameter(view, "view");
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setDuration(300L);
        // `OvershootInterpolator` with tension 1.74 carries the scale slightly past 1.0 before it
        // settles, giving a small pop.
        animatorSet.setInterpolator(new OvershootInterpolator(1.74f));
        // A null listener is allowed; the listener is attached before `start()` so it also
        // receives the start callback.
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        BubbleUtils bubbleUtils = INSTANCE;
        BubbleInterface.Position bubblePosition = builder.getBubblePosition();
        NullCheck.checkValue(bubblePosition, "builder.bubblePosition");
        // The pivot is set after the animators are built but before `start()`, so the first frame
        // already scales around the arrow.
        bubbleUtils.setPivot(view, bubblePosition);
        animatorSet.start();
        PatchProxy.onMethodExit(BubbleUtils.class, "24");
    }

    // Same contract as `getDefaultInAnimator`, but the returned callback runs the exit animation.
    @JvmStatic
    @NotNull
    public static final PopupInterface.OnAnimatorCallback getDefaultOutAnimator(@NotNull final Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "17");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        return (view, animatorListener) -> runDefaultOutAnimator(builder, view, animatorListener);
    }

    // Exit animation: the reverse of the enter one, fading 1 to 0 and shrinking to 0.8 in
    // parallel, around the same arrow pivot.
    private static final void runDefaultOutAnimator(Bubble.Builder builder, View view, Animator.AnimatorListener animatorListener) {
        if (PatchProxy.applyVoidThreeRefsWithListener(builder, view, animatorListener, null, BubbleUtils.class, "25")) {
            return;
        }
        NullCheck.checkParameter(builder, "$builder");
        NullCheck.checkParameter(view, "view");
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.8f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        // Shorter than the 300 ms entry, and decelerating with factor 1.5, so the bubble leaves
        // quickly without overshoot.
        animatorSet.setDuration(240L);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        BubbleUtils bubbleUtils = INSTANCE;
        BubbleInterface.Position bubblePosition = builder.getBubblePosition();
        NullCheck.checkValue(bubblePosition, "builder.bubblePosition");
        bubbleUtils.setPivot(view, bubblePosition);
        animatorSet.start();
        PatchProxy.onMethodExit(BubbleUtils.class, "25");
    }

    // Maps a position to the current plain layout id; the style-based show path inflates through
    // this, so `setDefaultLayout` also changes those bubbles.
    @JvmStatic
    public static final int getBubbleLayoutRes(@NotNull BubbleInterface.Position position) {
        Object applyOneRefs = PatchProxy.applyOneRefs(position, null, BubbleUtils.class, "19");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Number) applyOneRefs).intValue();
        }
        NullCheck.checkParameter(position, "position");
        switch (position) {
            case LEFT:
                return mLeftLayoutRes;
            case TOP:
                return mTopLayoutRes;
            case RIGHT:
                return mRightLayoutRes;
            case BOTTOM:
                return mBottomLayoutRes;
            default:
                // Any position outside the four handled cases throws
                // `NoWhenBranchMatchedException` instead of returning a layout id.
                throw new NoWhenBranchMatchedException();
        }
    }

    // Replaces all four black layouts at once, in left, top, right, bottom order; unlike most
    // methods here it has no `PatchProxy` check.
    @JvmStatic
    public static final void setBlackLayout(@LayoutRes int mBlackLeftLayoutRes, @LayoutRes int mBlackTopLayoutRes, @LayoutRes int mBlackRightLayoutRes, @LayoutRes int mBlackBottomLayoutRes) {
        BubbleUtils.mBlackLeftLayoutRes = mBlackLeftLayoutRes;
        BubbleUtils.mBlackTopLayoutRes = mBlackTopLayoutRes;
        BubbleUtils.mBlackRightLayoutRes = mBlackRightLayoutRes;
        BubbleUtils.mBlackBottomLayoutRes = mBlackBottomLayoutRes;
    }

    // Replaces the plain layouts used by `getBubbleLayoutRes`, the plain `show*Bubble` methods and
    // `showBubbleWithStyle`.
    @JvmStatic
    public static final void setDefaultLayout(@LayoutRes int mLeftLayoutRes, @LayoutRes int mTopLayoutRes, @LayoutRes int mRightLayoutRes, @LayoutRes int mBottomLayoutRes) {
        BubbleUtils.mLeftLayoutRes = mLeftLayoutRes;
        BubbleUtils.mTopLayoutRes = mTopLayoutRes;
        BubbleUtils.mRightLayoutRes = mRightLayoutRes;
        BubbleUtils.mBottomLayoutRes = mBottomLayoutRes;
    }

    // Replaces all four white layouts, in the same left, top, right, bottom order.
    @JvmStatic
    public static final void setWhiteLayout(@LayoutRes int mWhiteLeftLayoutRes, @LayoutRes int mWhiteTopLayoutRes, @LayoutRes int mWhiteRightLayoutRes, @LayoutRes int mWhiteBottomLayoutRes) {
        BubbleUtils.mWhiteLeftLayoutRes = mWhiteLeftLayoutRes;
        BubbleUtils.mWhiteTopLayoutRes = mWhiteTopLayoutRes;
        BubbleUtils.mWhiteRightLayoutRes = mWhiteRightLayoutRes;
        BubbleUtils.mWhiteBottomLayoutRes = mWhiteBottomLayoutRes;
    }

    // Every position-specific show method follows this shape: set the fixed position on the
    // builder, then delegate to `showBubble` with the layout field for that position and colour.
    @JvmStatic
    @NotNull
    public static final Bubble showBottomBlackBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "12");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.BOTTOM);
        NullCheck.checkValue(position, "builder.setPosition(Bubb…nterface.Position.BOTTOM)");
        return showBubble(position, mBlackBottomLayoutRes);
    }

    @JvmStatic
    @NotNull
    public static final Bubble showBottomBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "4");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.BOTTOM);
        NullCheck.checkValue(position, "builder.setPosition(Bubb…nterface.Position.BOTTOM)");
        return showBubble(position, mBottomLayoutRes);
    }

    // Installs a `BubbleUtilsIdCallback` carrying `layoutRes` and shows the popup. The id is
    // captured now, so changing the layout fields afterwards does not affect this bubble.
    @JvmStatic
    @NotNull
    public static final Bubble showBubble(@NotNull Bubble.Builder builder, @LayoutRes int layoutRes) {
        Object applyObjectInt = PatchProxy.applyObjectInt(BubbleUtils.class, "14", null, builder, layoutRes);
        if (applyObjectInt != PatchProxyResult.class) {
            return (Bubble) applyObjectInt;
        }
        NullCheck.checkParameter(builder, "builder");
        Popup show = builder.setOnViewStateCallback(new BubbleUtilsIdCallback(layoutRes)).show();
        NullCheck.checkValue(show, "builder.setOnViewStateCa…iner, false)\n    }.show()");
        // The cast requires the builder's `show()` to produce a `Bubble`; any other `Popup`
        // subtype would raise `ClassCastException`.
        return (Bubble) show;
    }

    // Inflates `layoutRes` against `viewGroup`, using it only for layout params; `popup` and
    // `bundle` are accepted to match the callback shape but are not read here.
    private static final View inflateLayoutResImpl(int layoutRes, Popup popup, LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport2(BubbleUtils.class, "22")) {
            Object result = PatchProxy.apply(new Object[]{Integer.valueOf(layoutRes), popup, inflater, viewGroup, bundle}, null, BubbleUtils.class, "22");
            if (result != PatchProxyResult.class) {
                return (View) result;
            }
        }
        NullCheck.checkParameter(inflater, "inflater");
        // `attachToRoot` is false, so the returned view is not added to `viewGroup` by this call.
        View inflate = inflater.inflate(layoutRes, viewGroup, false);
        PatchProxy.onMethodExit(BubbleUtils.class, "22");
        return inflate;
    }

    // Ignores the inflater and container and hands back the already-built `layout`.
    private static final View inflateGivenViewImpl(View layout, Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport2(BubbleUtils.class, "23")) {
            Object result = PatchProxy.apply(new Object[]{layout, popup, layoutInflater, viewGroup, bundle}, null, BubbleUtils.class, "23");
            if (result != PatchProxyResult.class) {
                return (View) result;
            }
        }
        NullCheck.checkParameter(layout, "$layout");
        PatchProxy.onMethodExit(BubbleUtils.class, "23");
        // The same `View` object is returned every time, so it can have only one parent at once.
        return layout;
    }

    // Falls back to LEFT when the style yields no position. The style's direction drives both the
    // builder position and the layout chosen at inflation.
    @JvmStatic
    @NotNull
    public static final Bubble showBubbleWithStyle(@NotNull Bubble.Builder builder, @StyleRes int styleRes) {
        Object applyObjectInt = PatchProxy.applyObjectInt(BubbleUtils.class, "13", null, builder, styleRes);
        if (applyObjectInt != PatchProxyResult.class) {
            return (Bubble) applyObjectInt;
        }
        NullCheck.checkParameter(builder, "builder");
        // Reads the style synchronously here, so a bad `styleRes` fails at this call rather than
        // when the bubble is inflated.
        final AdjustKidStyle.KidStyle kidStyle = INSTANCE.getKidStyle(builder, styleRes);
        BubbleInterface.Position position = kidStyle != null ? kidStyle.getPosition() : null;
        if (position == null) {
            position = BubbleInterface.Position.LEFT;
        }
        // The `KidStyle` is applied as an adjust style on top of the inflated layout, and the
        // callback receives the resolved position.
        Popup show = builder.setPosition(position).addAdjustStyles(new AdjustKidStyle(kidStyle)).setOnViewStateCallback(new BubbleUtilsPositionCallback(position)).show();
        NullCheck.checkValue(show, "builder\n      .setPositi…er, false)\n      }.show()");
        return (Bubble) show;
    }

    // Chooses the layout through `getBubbleLayoutRes` at inflation time, so it uses whatever plain
    // layouts are set when the bubble's view is created.
    private static final View inflateStyleLayoutImpl(BubbleInterface.Position position, Popup popup, LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport2(BubbleUtils.class, "21")) {
            Object result = PatchProxy.apply(new Object[]{position, popup, inflater, viewGroup, bundle}, null, BubbleUtils.class, "21");
            if (result != PatchProxyResult.class) {
                return (View) result;
            }
        }
        NullCheck.checkParameter(position, "$position");
        NullCheck.checkParameter(inflater, "inflater");
        View inflate = inflater.inflate(getBubbleLayoutRes(position), viewGroup, false);
        PatchProxy.onMethodExit(BubbleUtils.class, "21");
        return inflate;
    }

    // Black-bubble variant for LEFT; the other `show*BlackBubble` methods differ only in position
    // and field.
    @JvmStatic
    @NotNull
    public static final Bubble showLeftBlackBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "9");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.LEFT);
        NullCheck.checkValue(position, "builder.setPosition(BubbleInterface.Position.LEFT)");
        return showBubble(position, mBlackLeftLayoutRes);
    }

    // Plain variant for LEFT, backed by the same field that `getBubbleLayoutRes(LEFT)` returns.
    @JvmStatic
    @NotNull
    public static final Bubble showLeftBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.LEFT);
        NullCheck.checkValue(position, "builder.setPosition(BubbleInterface.Position.LEFT)");
        return showBubble(position, mLeftLayoutRes);
    }

    // White variant for LEFT, using `mWhiteLeftLayoutRes`.
    @JvmStatic
    @NotNull
    public static final Bubble showLeftWhiteBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.LEFT);
        NullCheck.checkValue(position, "builder.setPosition(BubbleInterface.Position.LEFT)");
        return showBubble(position, mWhiteLeftLayoutRes);
    }

    // Black variant for RIGHT; the builder's position and the chosen layout must agree or the
    // arrow points the wrong way.
    @JvmStatic
    @NotNull
    public static final Bubble showRightBlackBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "11");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.RIGHT);
        NullCheck.checkValue(position, "builder.setPosition(Bubb…Interface.Position.RIGHT)");
        return showBubble(position, mBlackRightLayoutRes);
    }

    // Plain variant for RIGHT.
    @JvmStatic
    @NotNull
    public static final Bubble showRightBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "3");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.RIGHT);
        NullCheck.checkValue(position, "builder.setPosition(Bubb…Interface.Position.RIGHT)");
        return showBubble(position, mRightLayoutRes);
    }

    // White variant for RIGHT.
    @JvmStatic
    @NotNull
    public static final Bubble showRightWhiteBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.RIGHT);
        NullCheck.checkValue(position, "builder.setPosition(Bubb…Interface.Position.RIGHT)");
        return showBubble(position, mWhiteRightLayoutRes);
    }

    // Black variant for TOP.
    @JvmStatic
    @NotNull
    public static final Bubble showTopBlackBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "10");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.TOP);
        NullCheck.checkValue(position, "builder.setPosition(BubbleInterface.Position.TOP)");
        return showBubble(position, mBlackTopLayoutRes);
    }

    // Plain variant for TOP.
    @JvmStatic
    @NotNull
    public static final Bubble showTopBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.TOP);
        NullCheck.checkValue(position, "builder.setPosition(BubbleInterface.Position.TOP)");
        return showBubble(position, mTopLayoutRes);
    }

    // White variant for TOP.
    @JvmStatic
    @NotNull
    public static final Bubble showTopWhiteBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "6");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.TOP);
        NullCheck.checkValue(position, "builder.setPosition(BubbleInterface.Position.TOP)");
        return showBubble(position, mWhiteTopLayoutRes);
    }

    // White variant for BOTTOM.
    @JvmStatic
    @NotNull
    public static final Bubble showBottomWhiteBubble(@NotNull Bubble.Builder builder) {
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleUtils.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble) applyOneRefs;
        }
        NullCheck.checkParameter(builder, "builder");
        Bubble.Builder position = builder.setPosition(BubbleInterface.Position.BOTTOM);
        NullCheck.checkValue(position, "builder.setPosition(Bubb…nterface.Position.BOTTOM)");
        return showBubble(position, mWhiteBottomLayoutRes);
    }

    // Shows a bubble whose content is an existing view rather than a layout id. Unlike the other
    // entry points, it runs no parameter null checks before using the builder.
    @JvmStatic
    private static final Bubble showBubble(Bubble.Builder builder, View view) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(builder, view, null, BubbleUtils.class, "15");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Bubble) applyTwoRefs;
        }
        // `BubbleUtilsViewCallback` holds `view`, so showing twice with the same view hands the
        // same instance to two popups.
        Popup show = builder.setOnViewStateCallback(new BubbleUtilsViewCallback(view)).show();
        NullCheck.checkValue(show, "builder.setOnViewStateCa…-> layout }\n      .show()");
        return (Bubble) show;
    }

    // Public bridge into `inflateLayoutResImpl`, with the argument order of the view-state
    // callback.
    public static View inflateLayoutRes(final int layoutRes, final Popup popup, final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return inflateLayoutResImpl(layoutRes, popup, layoutInflater, viewGroup, bundle);
    }

    // Public bridge into `inflateGivenViewImpl`; returns `view` itself.
    public static View inflateGivenView(final View view, final Popup popup, final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return inflateGivenViewImpl(view, popup, layoutInflater, viewGroup, bundle);
    }

    // Public bridge into `inflateStyleLayoutImpl`; the layout is looked up from `position` when
    // this runs.
    public static View inflateStyleLayout(final BubbleInterface.Position position, final Popup popup, final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return inflateStyleLayoutImpl(position, popup, layoutInflater, viewGroup, bundle);
    }
}
