/*
 * Switches a bubble between a black and a white look after it is built. apply reads the builder's
 * uiMode. Only when the arrow view, the recycler_view body and the mode are all present does it
 * hand them to the matching switch method. That method sets the body background and picks the
 * arrow triangle for the builder's bubblePosition. Either helper fully replaces both backgrounds,
 * so any earlier styling of those views, such as a tint from another AdjustStyle, is overwritten.
 */
package com.kwai.library.widget.popup.bubble.adjust

import android.view.View
import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.bubble.Bubble
import com.kwai.library.widget.popup.bubble.BubbleInterface
import com.kwai.library.widget.popup.dialog.adjust.AdjustStyle
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class AdjustUiModeStyle : AdjustStyle<Bubble> {
    /**
     * Mirrors switchResWhite with the black drawable set. The position only selects the arrow
     * drawable, for example LEFT sets bubble_triangle_black_left, while the body gets
     * bubble_black_background for every position.
     */
    private fun switchResBlack(banner: View, view: View, position: BubbleInterface.Position) {
        view.setBackgroundResource(R.drawable.bubble_black_background)
        when (position) {
            BubbleInterface.Position.LEFT -> banner.setBackgroundResource(R.drawable.bubble_triangle_black_left)
            BubbleInterface.Position.TOP -> banner.setBackgroundResource(R.drawable.bubble_triangle_black_top)
            BubbleInterface.Position.RIGHT -> banner.setBackgroundResource(R.drawable.bubble_triangle_black_right)
            BubbleInterface.Position.BOTTOM -> banner.setBackgroundResource(R.drawable.bubble_triangle_black_bottom)
        }
    }

    private fun switchResWhite(banner: View, view: View, position: BubbleInterface.Position) {
        view.setBackgroundResource(R.drawable.bubble_white_background)
        when (position) {
            BubbleInterface.Position.LEFT -> banner.setBackgroundResource(R.drawable.bubble_triangle_white_left)
            BubbleInterface.Position.TOP -> banner.setBackgroundResource(R.drawable.bubble_triangle_white_top)
            BubbleInterface.Position.RIGHT -> banner.setBackgroundResource(R.drawable.bubble_triangle_white_right)
            BubbleInterface.Position.BOTTOM -> banner.setBackgroundResource(R.drawable.bubble_triangle_white_bottom)
        }
    }

    override fun apply(target: Bubble) {
        val container = target.getPopupView()
        if (container != null) {
            val banner = container.findViewById<View>(R.id.arrow)
            if (banner != null) {
                val view = container.findViewById<View>(R.id.recycler_view)
                if (view != null) {
                    val uiMode = target.builder.uiMode
                    // With a null uiMode nothing is changed and the current drawables stay.
                    if (uiMode != null) {
                        when (uiMode) {
                            BubbleInterface.UiMode.WHITE -> {
                                // The builder's bubblePosition picks which triangle drawable the
                                // arrow gets.
                                val bubblePosition = target.getBuilder().bubblePosition
                                switchResWhite(banner, view, bubblePosition)
                            }
                            BubbleInterface.UiMode.BLACK -> {
                                val bubblePosition = target.getBuilder().bubblePosition
                                switchResBlack(banner, view, bubblePosition)
                            }
                        }
                    }
                }
            }
        }
    }
}
