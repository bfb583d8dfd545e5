/*
 * Deprecated helpers that show a Bubble.Builder as a white list bubble at the top or bottom; the
 * annotation names BubbleList.applyStyle as the replacement. showTopWhiteBubble and
 * showBottomWhiteBubble run applyWhiteStyle and set the position. They then pass the matching
 * layout from BubbleList.Companion.getBubbleLayoutRes to showBubble, which ensures an adapter,
 * installs an inflating view callback and calls show(). The class holds no state, and its private
 * constructor leaves INSTANCE as its only object.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.adapter.BubbleSimpleAdapter;
import com.kwai.theater.framework.popup.bubble.adjust.AdjustUiModeStyle;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.decoration.HorizontalItemDecoration;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.DEPRECATED)
@kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "废弃", replaceWith = @ReplaceWith(expression = "使用BubbleList.applyStyle代替，针对强制Dark/Light的，推荐使用Popup.forceDark()\" +\n        \"或者forceLight()", imports = {}))
public final class BubbleListUtils {
    @NotNull
    public static final BubbleListUtils INSTANCE = new BubbleListUtils();

    private BubbleListUtils() {
    }

    // Unlike BubbleList.applyStyle, this always overwrites the list item layout, forces WHITE UI
    // mode and appends an AdjustUiModeStyle. The decoration rule is the same: a
    // HorizontalItemDecoration is added only when orientation is 0 and no decorations list exists.
    @JvmStatic
    private static final Bubble.Builder applyWhiteStyle(Bubble.Builder builder) {
        // The method is static, so null is passed as the receiver, and a non-sentinel result
        // replaces all of the styling below.
        Object applyOneRefs = PatchProxy.applyOneRefs(builder, null, BubbleListUtils.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Bubble.Builder) applyOneRefs;
        }
        builder.mListItemLayout = R.layout.bubble_list_item_view;
        builder.mUiMode = BubbleInterface.UiMode.WHITE;
        if (builder.mListOrientation == 0 && builder.mItemDecorations == null) {
            builder.addItemDecoration(new HorizontalItemDecoration());
        }
        Bubble.Builder addAdjustStyles = builder.addAdjustStyles(new AdjustUiModeStyle());
        return addAdjustStyles;
    }

    @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "废弃", replaceWith = @ReplaceWith(expression = "BubbleList.applyStyle", imports = {}))
    @JvmStatic
    @NotNull
    public static final Bubble showBottomWhiteBubble(@NotNull Bubble.Builder builder) {
        // There is no PatchProxy check here. Styling, the BOTTOM position and
        // bubble_layout_list_bottom are chained straight into showBubble.
        Bubble.Builder setPosition = applyWhiteStyle(builder).setPosition(BubbleInterface.Position.BOTTOM);
        return showBubble(setPosition, BubbleList.Companion.getBubbleLayoutRes(BubbleInterface.Position.BOTTOM));
    }

    // Follows the same flow as BubbleList.Companion.showBubble, but accepts any Bubble.Builder. It
    // fills a missing adapter, inflates layoutRes through the view callback, shows the builder and
    // casts the result to Bubble.
    @JvmStatic
    @NotNull
    public static final Bubble showBubble(@NotNull Bubble.Builder builder, @LayoutRes int layoutRes) {
        Object applyObjectInt = PatchProxy.applyObjectInt(BubbleListUtils.class, "2", null, builder, layoutRes);
        if (applyObjectInt != PatchProxyResult.class) {
            return (Bubble) applyObjectInt;
        }
        if (builder.mAdapter == null) {
            builder.setAdapter(new BubbleSimpleAdapter(builder));
        }
        Popup show = builder.setOnViewStateCallback((popup, inflater, container, bundle) -> createBubbleView(layoutRes, popup, inflater, container, bundle)).show();
        return (Bubble) show;
    }

    // Inflates the given layout with the container's params but leaves it unattached. The argument
    // array is built only when isSupport2 reports support.
    private static final View createBubbleView(int layoutRes, Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (PatchProxy.isSupport2(BubbleListUtils.class, "3")) {
            Object apply = PatchProxy.apply(new Object[]{Integer.valueOf(layoutRes), popup, inflater, container, bundle}, null, BubbleListUtils.class, "3");
            if (apply != PatchProxyResult.class) {
                return (View) apply;
            }
        }
        View inflate = inflater.inflate(layoutRes, container, false);
        PatchProxy.onMethodExit(BubbleListUtils.class, "3");
        return inflate;
    }

    @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "废弃", replaceWith = @ReplaceWith(expression = "BubbleList.applyStyle", imports = {}))
    @JvmStatic
    @NotNull
    public static final Bubble showTopWhiteBubble(@NotNull Bubble.Builder builder) {
        // Same chain as showBottomWhiteBubble, but with the TOP position and
        // bubble_layout_list_top.
        Bubble.Builder setPosition = applyWhiteStyle(builder).setPosition(BubbleInterface.Position.TOP);
        return showBubble(setPosition, BubbleList.Companion.getBubbleLayoutRes(BubbleInterface.Position.TOP));
    }
}
