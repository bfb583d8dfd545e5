/*
 * Holds one bubble's resolved style values and builds them from a theme style resource.
 * getStyleConfig picks a context for the builder's day/night mode, reads the KwaiBubble attributes
 * of the given style into a new instance, then recycles the typed array. getArrowDrawable maps a
 * position to one of the companion's arrow drawables. Those arrow fields and the tint flag are
 * mutable companion state, so an assignment affects every later lookup in the process.
 */
package com.kwai.library.widget.popup.bubble

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import com.kwai.framework.ui.daynight.DayNightUtil
import com.kwai.library.widget.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import kotlin.jvm.JvmStatic

@API(level = APIAccessLevel.HIDDEN)
class StyleConfig
internal constructor(
    val position: BubbleInterface.Position,
    val radius: Int = -1,
    @ColorInt
    val background: Int = -1,
    @ColorInt
    val textColor: Int = -1,
    val textSize: Float = -1f,
    val textFont: Int = -1,
    @DrawableRes val arrowIcon: Int = -1
) {

    companion object {
        /**
         * 是否支持箭头着色
         */
        var isSupportArrowTint: Boolean = false
        /**
         * 箭头图标
         */
        @DrawableRes
        var arrowLeftIcon = R.drawable.bubble_triangle_left

        @DrawableRes
        var arrowTopIcon = R.drawable.bubble_triangle_top

        @DrawableRes
        var arrowRightIcon = R.drawable.bubble_triangle_right

        @DrawableRes
        var arrowBottomIcon = R.drawable.bubble_triangle_bottom

        @DrawableRes
        @Nullable
        fun getArrowDrawable(position: BubbleInterface.Position): Int {
            // Reads the companion field at call time, so a drawable assigned earlier, for example
            // to arrowTopIcon, is what TOP returns.
            return when (position) {
                BubbleInterface.Position.LEFT -> arrowLeftIcon
                BubbleInterface.Position.TOP -> arrowTopIcon
                BubbleInterface.Position.RIGHT -> arrowRightIcon
                BubbleInterface.Position.BOTTOM -> arrowBottomIcon
            }
        }

        @JvmStatic
        fun getStyleConfig(builder: Bubble.Builder, styleId: Int): StyleConfig? {
            // A mode of 0 uses the activity as is. Any other mode resolves attributes through the
            // context DayNightUtil returns for that mode, so the same styleId can yield different
            // colors.
            val context =
                if (builder.dayNightMode == 0)
                    builder.activity
                else
                    DayNightUtil.getContext(builder.activity, builder.dayNightMode)

            val a = context.obtainStyledAttributes(styleId, R.styleable.KwaiBubble)
            // A missing bubbleDirection attribute reads as 0 and is passed to fromOrdinal(0).
            val position =
                BubbleInterface.Position.fromOrdinal(
                    a.getInt(
                        R.styleable.KwaiBubble_bubbleDirection,
                        0
                    )
                )
            val radius = a.getDimensionPixelSize(R.styleable.KwaiBubble_bubbleLayoutRadius, -1)
            // A missing color comes back as Int.MAX_VALUE here, not the -1 used by the constructor
            // defaults.
            val background = a.getColor(R.styleable.KwaiBubble_bubbleBackgroundColor, Int.MAX_VALUE)
            val textColor = a.getColor(R.styleable.KwaiBubble_bubbleTextColor, Int.MAX_VALUE)
            val textSize = a.getDimension(R.styleable.KwaiBubble_bubbleTextSize, -1f)
            val textFont = a.getResourceId(R.styleable.KwaiBubble_bubbleTextFontToken, -1)
            val arrowIcon = a.getResourceId(R.styleable.KwaiBubble_bubbleArrowIcon, -1)
            val styleConfig =
                StyleConfig(position, radius, background, textColor, textSize, textFont, arrowIcon)
            // All values are copied into the new instance before recycle, because the typed array
            // must not be read afterwards.
            a.recycle()
            return styleConfig
        }
    }
}
