/*
 * Recolors a Bubble for a light or dark UI mode by swapping in fixed drawables. The container view
 * with id recycler_view gets a white or black body background. The arrow view gets the triangle of
 * the matching color, pointing for the builder's bubblePosition. Any other uiMode, or a missing
 * popup, arrow or container view, leaves the bubble unchanged.
 */
package com.kwai.theater.framework.popup.bubble.adjust

import android.view.View

import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.Bubble
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle

@API(level = APIAccessLevel.PUBLIC)
class AdjustUiModeStyle : AdjustStyle<Bubble> {
    /**
     * Replaces whatever background both views already had, so any background set on them earlier
     * is lost.
     */
    private fun switchResWhite(v: View, viewRoot: View, position: BubbleInterface.Position) {
        viewRoot.setBackgroundResource(R.drawable.bubble_white_background)
        when (position) {
            BubbleInterface.Position.LEFT -> v.setBackgroundResource(R.drawable.bubble_triangle_white_left)
            BubbleInterface.Position.TOP -> v.setBackgroundResource(R.drawable.bubble_triangle_white_top)
            BubbleInterface.Position.RIGHT -> v.setBackgroundResource(R.drawable.bubble_triangle_white_right)
            BubbleInterface.Position.BOTTOM -> v.setBackgroundResource(R.drawable.bubble_triangle_white_bottom)
            else -> {}
        }
    }

    private fun switchResBlack(v: View, viewRoot: View, position: BubbleInterface.Position) {
        viewRoot.setBackgroundResource(R.drawable.bubble_black_background)
        when (position) {
            BubbleInterface.Position.LEFT -> v.setBackgroundResource(R.drawable.bubble_triangle_black_left)
            BubbleInterface.Position.TOP -> v.setBackgroundResource(R.drawable.bubble_triangle_black_top)
            BubbleInterface.Position.RIGHT -> v.setBackgroundResource(R.drawable.bubble_triangle_black_right)
            BubbleInterface.Position.BOTTOM -> v.setBackgroundResource(R.drawable.bubble_triangle_black_bottom)
            else -> {}
        }
    }

    /**
     * All three lookups must succeed before anything changes. A layout without the recycler_view
     * id therefore keeps even its arrow untouched.
     */
    override fun apply(target: Bubble) {
        val popupView = target.popupView ?: return
        val v = popupView.findViewById<View>(R.id.arrow) ?: return
        val viewRoot = popupView.findViewById<View>(R.id.recycler_view) ?: return

        // Both the mode and the side come from the builder, not from any StyleConfig.
        when (target.builder.uiMode) {
            BubbleInterface.UiMode.WHITE -> switchResWhite(v, viewRoot, target.builder.bubblePosition)
            BubbleInterface.UiMode.BLACK -> switchResBlack(v, viewRoot, target.builder.bubblePosition)
            else -> {}
        }
    }
}
