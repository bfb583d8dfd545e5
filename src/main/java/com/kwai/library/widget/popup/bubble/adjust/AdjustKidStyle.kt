/*
 * Restyles an already built bubble's popup view from a KidStyle. apply finds the text view and the
 * arrow view by id. The text gets a size in pixels and a color, and its background is replaced by
 * a rounded solid GradientDrawable. The arrow's existing background is tinted with that same
 * background color and is mirrored under RTL. A null KidStyle, a missing popup view or a missing
 * child view leaves that part unchanged, and each field equal to -1 is skipped.
 */
package com.kwai.library.widget.popup.bubble.adjust

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.bubble.Bubble
import com.kwai.library.widget.popup.bubble.BubbleInterface
import com.kwai.library.widget.popup.dialog.adjust.AdjustStyle
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class AdjustKidStyle(kidStyle: KidStyle?) : AdjustStyle<Bubble> {
    private var kidStyle: KidStyle? = null

    init {
        this.kidStyle = kidStyle
    }

    /**
     * Builds a new drawable instead of editing the old one, so any previous background is
     * discarded. With a -1 color nothing is set, even if a radius is given. Example: radius 16 and
     * 0xFF222222 give a dark fill with 16px corners.
     */
    private fun setRoundDrawable(view: View?, cornerRadius: Int, @ColorInt solidColor: Int) {
        if (view != null && solidColor != -1) {
            val bgDrawable = GradientDrawable()
            if (solidColor != -1) {
                bgDrawable.setColor(solidColor)
            }
            if (cornerRadius != -1) {
                bgDrawable.cornerRadius = cornerRadius.toFloat()
            }
            view.background = bgDrawable
        }
    }

    private fun setTintDrawable(view: View?, @ColorInt solidColor: Int, isRtl: Boolean) {
        if (view != null && solidColor != -1) {
            val drawable: Drawable? = view.background
            if (drawable != null) {
                var drawableWrap = DrawableCompat.wrap(drawable)
                // mutate gives the drawable its own state, so the tint does not reach other views
                // sharing the same resource.
                drawableWrap = drawableWrap.mutate()
                DrawableCompat.setTint(drawableWrap, solidColor)
                view.background = drawable
                if (isRtl) {
                    // Auto-mirroring needs KitKat or newer; it makes the arrow flip with a
                    // right-to-left layout direction.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        drawableWrap.isAutoMirrored = true
                        drawable.isAutoMirrored = true
                    }
                }
            }
        }
    }

    override fun apply(target: Bubble) {
        if (kidStyle != null) {
            val container = target.getPopupView()
            if (container != null) {
                val textView = container.findViewById<TextView>(R.id.text)
                if (textView != null) {
                    if (kidStyle!!.textSize != -1f) {
                        // Units are pixels, so 36f renders as 36px regardless of the user's font
                        // scale.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, kidStyle!!.textSize)
                    }
                    if (kidStyle!!.textColor != -1) {
                        textView.setTextColor(kidStyle!!.textColor)
                    }
                    setRoundDrawable(textView, kidStyle!!.radius, kidStyle!!.background)
                }
                val arrowView = container.findViewById<View>(R.id.arrow)
                // Tinting the arrow with the text background color keeps the arrow and the body in
                // one color.
                setTintDrawable(arrowView, kidStyle!!.background, target.builder.isEnableRtl)
            }
        }
    }

    class KidStyle(
        val position: BubbleInterface.Position,
        val radius: Int = -1,
        val background: Int = -1,
        val textColor: Int = -1,
        val textSize: Float = -1f
    )
}
