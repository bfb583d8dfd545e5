/*
 * Layout listener that paints the title text with a horizontal two-colour gradient, sized from the
 * laid-out width of the view it is attached to.
 */
package com.kwai.theater.component.home.tab.presenter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView

/**
 * 监听标题布局变化，添加渐变效果
 */
class TubePreferencePopupPresenterBindViewInlinedDoOnLayoutClosure(private val titleView: TextView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener detaches itself first, so the shader is built on the first layout pass
        // only.
        v.removeOnLayoutChangeListener(this)
        // The gradient spans x from 0 to the view's width, and CLAMP keeps the end colours beyond
        // that range.
        val gradient = LinearGradient(
            0f, 0f, v.width.toFloat(), 0f,
            intArrayOf(Color.parseColor("#8D2C2A"), Color.parseColor("#0D020D")),
            null,
            Shader.TileMode.CLAMP
        )
        titleView.paint.shader = gradient
        // This forces a redraw so the new shader is shown.
        titleView.invalidate()
    }
}
