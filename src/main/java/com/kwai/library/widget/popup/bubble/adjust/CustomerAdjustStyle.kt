/*
 * Restyles a bubble's popup view from a StyleConfig. apply finds the text view and the arrow view
 * inside the popup. It sets the text's font or size, its color and a solid rounded background,
 * then sets the arrow's background. Int.MAX_VALUE in color fields and -1 in font, size, radius and
 * arrow icon mean "not set", and those steps are skipped. The arrow's color comes from the same
 * background color as the text, so the two match.
 */
package com.kwai.library.widget.popup.bubble.adjust

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.bubble.Bubble
import com.kwai.library.widget.popup.bubble.StyleConfig
import com.kwai.library.widget.popup.dialog.adjust.AdjustStyle
import com.kwai.library.widget.protocol.util.WidgetResUtil
import com.kwai.library.widget.protocol.util.WidgetStyleUtil
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class CustomerAdjustStyle : AdjustStyle<Bubble> {
    /**
     * When null, apply changes nothing.
     */
    private var styleConfig: StyleConfig? = null

    constructor(styleConfig: StyleConfig?) {
        if (PatchProxy.applyVoidOneRefs(styleConfig, this, CustomerAdjustStyle::class.java, "4")) return
        this.styleConfig = styleConfig
    }

    private fun setArrowTintDrawable(view: View?, @ColorInt color: Int, enableRtl: Boolean) {
        if (PatchProxy.applyVoidObjectIntBoolean(CustomerAdjustStyle::class.java, "3", this, view, color, enableRtl)) return
        // Int.MAX_VALUE means no color was given, so the arrow keeps its existing background
        // unchanged.
        if (view == null || color == Int.MAX_VALUE) return
        // The tint is applied to the wrapped, mutated copy so other views sharing this background
        // are not recolored; the tinted drawable is then set on the view.
        view.background?.let {
            val wrappedDrawable = DrawableCompat.wrap(it).mutate()
            DrawableCompat.setTint(wrappedDrawable, color)
            view.background = wrappedDrawable
            // Auto-mirroring is set on both the wrapper and the wrapped drawable so the arrow
            // flips in right-to-left layouts; setAutoMirrored needs API 19 (KITKAT).
            if (enableRtl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wrappedDrawable.setAutoMirrored(true)
                it.setAutoMirrored(true)
            }
        }
    }

    private fun setTextBackGround(view: View?, radius: Int, @ColorInt backgroundColor: Int) {
        if (PatchProxy.applyVoidObjectIntInt(CustomerAdjustStyle::class.java, "2", this, view, radius, backgroundColor)) return
        if (view == null || backgroundColor == Int.MAX_VALUE) return
        // A fresh GradientDrawable replaces whatever background the view had before, so the
        // previous background is not kept.
        val shape = GradientDrawable()
        if (backgroundColor != Int.MAX_VALUE) {
            shape.setColor(backgroundColor)
        }
        // -1 leaves square corners; otherwise the value is used directly in pixels, e.g. radius 12
        // gives 12px rounded corners.
        if (radius != -1) {
            shape.cornerRadius = radius.toFloat()
        }
        view.background = shape
    }

    override fun apply(bubble: Bubble) {
        if (PatchProxy.applyVoidOneRefs(bubble, this, CustomerAdjustStyle::class.java, "1")) return
        styleConfig?.let { config ->
            bubble.popupView?.let {
                val textView = it.findViewById<TextView>(R.id.text)
                if (textView != null) {
                    // A set font wins, and textSize is then ignored even if it was also set; the
                    // size is applied in raw pixels, not sp.
                    if (config.textFont != -1) {
                        WidgetStyleUtil.applyFontStyle(config.textFont, textView)
                    } else if (config.textSize != -1f) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
                    }
                    if (config.textColor != Int.MAX_VALUE) {
                        textView.setTextColor(config.textColor)
                    }
                    setTextBackGround(textView, config.radius, config.background)
                }
                val arrow = it.findViewById<View?>(R.id.arrow)
                if (arrow != null) {
                    // This return exits apply itself, because let is inline; a builder-supplied
                    // arrow resource keeps its own look. Nothing else is skipped, since the arrow
                    // is the last step.
                    if (bubble.builder.arrowResId != 0) return
                    if (config.arrowIcon != -1) {
                        arrow.background = WidgetResUtil.drawable(arrow.context, config.arrowIcon)
                    } else {
                        // Without tint support, a prebuilt drawable is chosen by config.position
                        // instead of recoloring the current one.
                        if (StyleConfig.Companion.isSupportArrowTint()) {
                            setArrowTintDrawable(arrow, config.background, bubble.builder.isEnableRtl)
                        } else {
                            arrow.background = WidgetResUtil.drawable(
                                arrow.context,
                                StyleConfig.Companion.getArrowDrawable(config.position)
                            )
                        }
                    }
                }
            }

        }
    }

}
