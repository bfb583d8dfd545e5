/*
 * Skins a bubble for its builder's UI mode by swapping drawable resources rather than tinting.
 * apply needs the popup view, its arrow and its recycler view, and returns quietly if any is
 * missing or the mode is null. WHITE and BLACK each go to a helper that sets the matching body
 * background on the list and picks one of four triangle drawables for the arrow from the bubble
 * position. Any other mode leaves the views unchanged.
 */
package com.kwai.theater.framework.popup.bubble.adjust;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.Bubble;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class AdjustUiModeStyle implements AdjustStyle<Bubble> {

    private final void switchResBlack(View arrow, View content, BubbleInterface.Position position) {
        if (PatchProxy.applyVoidThreeRefs(arrow, content, position, this, AdjustUiModeStyle.class, "3")) {
            return;
        }
        // The body background is set before the switch, so a position outside the four cases still
        // gets the black body while the arrow keeps its old background.
        content.setBackgroundResource(R.drawable.bubble_black_background);
        switch (position) {
            case LEFT:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_black_left);
                break;
            case TOP:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_black_top);
                break;
            case RIGHT:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_black_right);
                break;
            case BOTTOM:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_black_bottom);
                break;
            default:
                break;
        }

    }

    /**
     * Same structure as switchResBlack with white resources; a new position value needs a case in
     * both helpers.
     */
    private final void switchResWhite(View arrow, View content, BubbleInterface.Position position) {
        if (PatchProxy.applyVoidThreeRefs(arrow, content, position, this, AdjustUiModeStyle.class, "2")) {
            return;
        }
        content.setBackgroundResource(R.drawable.bubble_white_background);
        switch (position) {
            case LEFT:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_white_left);
                break;
            case TOP:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_white_top);
                break;
            case RIGHT:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_white_right);
                break;
            case BOTTOM:
                arrow.setBackgroundResource(R.drawable.bubble_triangle_white_bottom);
                break;
            default:
                break;
        }

    }

    @Override
    public void apply(@NotNull Bubble target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustUiModeStyle.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(target, "target");
        View found = target.getPopupView();
        if (found == null) {
            return;
        }
        View popupView = found;
        found = popupView.findViewById(R.ResourceIds.arrow);
        if (found == null) {
            return;
        }
        View arrow = found;
        // The content whose background changes is the recycler view that holds the list, not a
        // text view.
        found = popupView.findViewById(R.ResourceIds.recycler_view);
        if (found == null) {
            return;
        }
        View content = found;
        Object value = target.getBuilder().getUiMode();
        // Returning on null matters because a switch on a null enum reference throws
        // NullPointerException.
        if (value == null) {
            return;
        }
        // There is no default case, so any mode other than WHITE and BLACK does nothing.
        switch ((BubbleInterface.UiMode) value) {
            case WHITE:
                value = target.getBuilder().getBubblePosition();
                // Throws if the builder has no position, before the helper's switch would fail on
                // null.
                Intrinsics.checkNotNullExpressionValue(value, "target.builder.bubblePosition");
                this.switchResWhite(arrow, content, (BubbleInterface.Position) value);
                break;
            case BLACK:
                value = target.getBuilder().getBubblePosition();
                Intrinsics.checkNotNullExpressionValue(value, "target.builder.bubblePosition");
                this.switchResBlack(arrow, content, (BubbleInterface.Position) value);
        }

    }

}
