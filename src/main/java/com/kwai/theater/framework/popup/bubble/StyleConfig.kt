/*
 * Holds a bubble's visual settings and builds them from a style resource. getStyleConfig reads the
 * KwaiBubble attributes from the builder's context into an immutable StyleConfig. The companion's
 * mutable fields hold process-wide arrow drawables and a tint switch. CustomerAdjustStyle later
 * reads a StyleConfig together with those companion fields to restyle a bubble's text and arrow.
 */
package com.kwai.theater.framework.popup.bubble

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable

import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * Numeric fields default to -1 for unset. getStyleConfig instead fills absent colors with
 * Int.MAX_VALUE, which is the value CustomerAdjustStyle checks for.
 */
@API(level = APIAccessLevel.HIDDEN)
class StyleConfig(
    val position: BubbleInterface.Position,
    val radius: Int = -1,
    @param:ColorInt val background: Int = -1,
    @param:ColorInt val textColor: Int = -1,
    val textSize: Float = -1f,
    val textFont: Int = -1,
    @param:DrawableRes val arrowIcon: Int = -1
) {
    companion object {
        /**
         * This global switch is read by CustomerAdjustStyle. When it is true and no arrowIcon is
         * set, the existing arrow is tinted with the background color instead of being replaced by
         * the default triangle.
         */
        var isSupportArrowTint: Boolean = false

        /**
         * These are the default arrow drawables for each side. They are mutable, so assigning one
         * changes what every later getArrowDrawable call returns.
         */
        @DrawableRes
        var arrowLeftIcon: Int = R.drawable.bubble_triangle_left

        @DrawableRes
        var arrowTopIcon: Int = R.drawable.bubble_triangle_top

        @DrawableRes
        var arrowRightIcon: Int = R.drawable.bubble_triangle_right

        @DrawableRes
        var arrowBottomIcon: Int = R.drawable.bubble_triangle_bottom

        @DrawableRes
        @Nullable
        fun getArrowDrawable(position: BubbleInterface.Position): Int {
            // The when has no else, so it has to cover every Position value.
            return when (position) {
                BubbleInterface.Position.LEFT -> arrowLeftIcon
                BubbleInterface.Position.RIGHT -> arrowRightIcon
                BubbleInterface.Position.TOP -> arrowTopIcon
                BubbleInterface.Position.BOTTOM -> arrowBottomIcon
            }
        }

        @JvmStatic
        fun getStyleConfig(builder: Bubble.Builder, styleResId: Int): StyleConfig? {
            // Attributes missing from the style fall back to the defaults passed below. The
            // TypedArray is recycled in the also block, only after every value has been copied
            // out.
            val array = builder.context.obtainStyledAttributes(
                styleResId,
                R.styleable.KwaiBubble
            )

            // A missing direction is read as ordinal 0.
            val position = BubbleInterface.Position.fromOrdinal(
                array.getInt(R.styleable.KwaiBubble_bubbleDirection, 0)
            )
            val layoutRadius = array.getDimensionPixelSize(
                R.styleable.KwaiBubble_bubbleLayoutRadius,
                -1
            )
            val background = array.getColor(
                R.styleable.KwaiBubble_bubbleBackgroundColor,
                Int.MAX_VALUE
            )
            val textColor = array.getColor(
                R.styleable.KwaiBubble_bubbleTextColor,
                Int.MAX_VALUE
            )
            val textSize = array.getDimension(
                R.styleable.KwaiBubble_bubbleTextSize,
                -1f
            )
            val textFont = array.getResourceId(
                R.styleable.KwaiBubble_bubbleTextFontToken,
                -1
            )
            val arrowIcon = array.getResourceId(
                R.styleable.KwaiBubble_bubbleArrowIcon,
                -1
            )

            return StyleConfig(
                position = position,
                radius = layoutRadius,
                background = background,
                textColor = textColor,
                textSize = textSize,
                textFont = textFont,
                arrowIcon = arrowIcon
            ).also {
                array.recycle()
            }
        }
    }
}
