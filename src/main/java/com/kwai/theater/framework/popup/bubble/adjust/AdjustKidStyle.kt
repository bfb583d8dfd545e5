/*
 * Applies a KidStyle to a shown Bubble. The text view gets a size, a color and a rounded
 * background filled with the style's background color. The arrow's current drawable is then tinted
 * with that same color so the arrow and body match. Each numeric field equal to -1 is treated as
 * unset and leaves that property as it was.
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
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle

@API(level = APIAccessLevel.PUBLIC)
class AdjustKidStyle(
    private val kidStyle: KidStyle?
) : AdjustStyle<Bubble> {

    /**
     * Replaces the view's background with a new GradientDrawable, and radius -1 leaves square
     * corners. For example, radius 12 and color 0xFF000000 give a black rectangle with 12px
     * corners. A color of -1 skips the change entirely, so a radius alone has no effect.
     */
    private fun setRoundDrawable(view: View?, radius: Int, @ColorInt color: Int) {
        if (view == null || color == -1) {
            return
        }
        val gradientDrawable = GradientDrawable()
        if (color != -1) {
            gradientDrawable.setColor(color)
        }
        if (radius != -1) {
            gradientDrawable.cornerRadius = radius.toFloat()
        }
        view.background = gradientDrawable
    }

    private fun setTintDrawable(view: View?, @ColorInt color: Int, isRtl: Boolean) {
        if (view == null || color == -1) {
            return
        }
        val source = view.background ?: return
        // mutate gives the wrapper its own state, so the tint is not shared with other views using
        // the same drawable resource.
        val wrappedDrawable = DrawableCompat.wrap(source).mutate()
        DrawableCompat.setTint(wrappedDrawable, color)
        view.background = source
        // setAutoMirrored exists from API 19, so RTL mirroring is only set on those versions.
        if(isRtl && Build.VERSION.SDK_INT >= 19) {
            wrappedDrawable.isAutoMirrored = true
            source.isAutoMirrored = true
        }
    }

    override fun apply(target: Bubble) {
        val kidStyle = kidStyle ?: return
        val popupView = target.popupView?: return
        val text = popupView.findViewById<TextView>(R.id.text)
        if (text != null) {
            if (kidStyle.textSize != -1f) {
                // COMPLEX_UNIT_PX applies textSize as raw pixels, with no sp scaling.
                text.setTextSize(COMPLEX_UNIT_PX, kidStyle.textSize)
            }
            if (kidStyle.textColor != -1) {
                text.setTextColor(kidStyle.textColor)
            }
            setRoundDrawable(text, kidStyle.radius, kidStyle.background)
        }
        setTintDrawable(popupView.findViewById<View?>(R.id.arrow), kidStyle.background, target.builder.isEnableRtl)
    }

    class KidStyle(
        val position: BubbleInterface.Position,
        val radius: Int = -1,
        val background: Int = -1,
        val textColor: Int = -1,
        val textSize: Float = -1f
    )
}
