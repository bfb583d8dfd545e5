/*
 * Applies a customer StyleConfig to a shown Bubble. The text gets a font style or pixel size, a
 * color and a rounded background. The arrow then gets an explicit icon, a tint matching the
 * background, or the default triangle for its side. Colors equal to Int.MAX_VALUE and other fields
 * equal to -1 count as unset, matching what StyleConfig.getStyleConfig stores for missing
 * attributes. The arrow branch reads StyleConfig's global isSupportArrowTint flag and arrow
 * drawables, so changing those affects every later apply.
 */
package com.kwai.theater.framework.popup.bubble.adjust

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.Bubble
import com.kwai.theater.framework.popup.bubble.StyleConfig
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle
import com.kwai.theater.framework.popup.protocol.util.WidgetResUtil
import com.kwai.theater.framework.popup.protocol.util.WidgetStyleUtil

/**
 * class desc: 客户定制样式
 */
@API(level = APIAccessLevel.PUBLIC)
class CustomerAdjustStyle(
    private val styleConfig: StyleConfig?
) : AdjustStyle<Bubble> {
    /**
     * Wraps and mutates the current arrow drawable so the tint stays on this view, then installs
     * the wrapper. With no color or no background, the arrow keeps its drawable.
     */
    private fun setArrowTintDrawable(view: View?, @ColorInt color: Int, isRtl: Boolean) {
        if (view == null || color == Int.MAX_VALUE) {
            return
        }
        val source = view.background ?: return
        val wrappedDrawable = DrawableCompat.wrap(source).mutate()
        DrawableCompat.setTint(wrappedDrawable, color)
        view.background = wrappedDrawable
        if (isRtl && Build.VERSION.SDK_INT >= 19) {
            wrappedDrawable.isAutoMirrored = true
            source.isAutoMirrored = true
        }
    }

    /**
     * A new GradientDrawable replaces the text background, and with radius -1 the corners stay
     * square.
     */
    private fun setTextBackGround(view: View?, radius: Int, @ColorInt color: Int) {
        if (view == null || color == Int.MAX_VALUE) {
            return
        }
        val gradientDrawable = GradientDrawable()
        if (color != Int.MAX_VALUE) {
            gradientDrawable.setColor(color)
        }
        if (radius != -1) {
            gradientDrawable.cornerRadius = radius.toFloat()
        }
        view.background = gradientDrawable
    }

    override fun apply(target: Bubble) {
        val styleConfig = styleConfig?: return
        val popupView = target.popupView ?: return
        val text = popupView.findViewById<TextView>(R.id.text)
        if (text != null) {
            // A font token takes priority, so when textFont is set, textSize is never applied. For
            // example, textFont -1 with textSize 14f sets the text to 14px.
            if (styleConfig.textFont != -1) {
                WidgetStyleUtil.applyFontStyle(styleConfig.textFont, text)
            } else {
                if (styleConfig.textSize != -1f) {
                    text.setTextSize(COMPLEX_UNIT_PX, styleConfig.textSize)
                }
            }
            if (styleConfig.textColor != Int.MAX_VALUE) {
                text.setTextColor(styleConfig.textColor)
            }
            setTextBackGround(text, styleConfig.radius, styleConfig.background)
        }
        val arrow = popupView.findViewById<View>(R.id.arrow)
        if (arrow != null) {
            // A nonzero arrowResId on the builder keeps the caller's arrow. The return skips only
            // the arrow branch, which is the method's last step.
            if (target.builder.arrowResId != 0) {
                return
            }
            if (styleConfig.arrowIcon != -1) {
                arrow.background =
                    WidgetResUtil.drawable(arrow.getContext(), styleConfig.arrowIcon)
            } else {
                // Tinting reuses the arrow's current drawable. Otherwise the drawable is replaced
                // by StyleConfig's default for styleConfig.position.
                if (StyleConfig.isSupportArrowTint) {
                    setArrowTintDrawable(
                        arrow,
                        styleConfig.background,
                        target.builder.isEnableRtl
                    )
                } else {
                    arrow.background =
                        WidgetResUtil.drawable(
                            arrow.getContext(),
                            StyleConfig.getArrowDrawable(styleConfig.position)
                        )
                }
            }
        }
    }
}
