/*
 * Installed as a layout-change listener on a view whose width sets the span of the title's
 * two-colour gradient.
 */
package com.kwai.theater.component.home.tab.presenter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView

import com.kwai.robust.PatchProxy

/**
 * Applies a horizontal gradient to the title text once the observed view has been laid out,
 * then stops listening.
 */
class TitleGradientLayoutListener(private val titleView: TextView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        if (PatchProxy.isSupport(TitleGradientLayoutListener::class.java)
          && PatchProxy.applyVoid(
            arrayOf(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom),
            this,
            TitleGradientLayoutListener::class.java,
            "1"
          )
        ) {
            return
        }
        // Removing the listener first means the gradient is built from the first reported layout
        // only, so later width changes do not rebuild it.
        view.removeOnLayoutChangeListener(this)
        // The gradient runs along y=0 from x=0 to the view's width, so a 300 px wide view blends
        // the colours over 300 px; null positions spread them evenly and CLAMP holds the end
        // colours beyond that range.
        val gradient = LinearGradient(
            0f, 0f,
            view.width.toFloat(), 0f,
            intArrayOf(Color.parseColor("#8D2C2A"), Color.parseColor("#0D020D")),
            null,
            Shader.TileMode.CLAMP
        )
        titleView.paint.setShader(gradient)
        // Redraws the title so the new shader is used.
        titleView.invalidate()
    }
}
