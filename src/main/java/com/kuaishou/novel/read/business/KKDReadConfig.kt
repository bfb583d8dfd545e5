/*
 * Gives the reader the screen density and two battery colors, all read once at construction, with
 * the colors resolved through skin resources where possible.
 */
package com.kuaishou.novel.read.business

import android.annotation.SuppressLint
import android.content.Context
import com.kuaishou.athena.reader_core.config.IReadConfig
import com.kuaishou.novel.read.R
import com.kwai.theater.framework.skin.res.SkinCompatResources
import com.kwai.theater.framework.skin.widget.SkinCompatHelper

class KKDReadConfig(private val context: Context) : IReadConfig {
    private var screenDensity: Float = 1.0f
    private var batteyBorderColor: Int = 0
    private var batteyContentColor: Int = 0

    override fun getScreenDensity(): Float = screenDensity
    override fun getBatteyBorderColor(): Int = batteyBorderColor
    override fun getBatteyContentColor(): Int = batteyContentColor

    /**
     * This block runs after the field initializers, so it replaces their defaults; later skin or
     * density changes are seen only by a new instance.
     */
    init {
        screenDensity = context.getResources().getDisplayMetrics().density
        batteyBorderColor = getSkinColor(R.color.border_color_novel)
        batteyContentColor = getSkinColor(R.color.secondary_text_color_novel)
    }

    @SuppressLint("RestrictedApi")
    private fun getSkinColor(color: Int): Int {
        // A nonzero id from checkResourceId is resolved through skin resources, while zero falls
        // back to the app's own color for the original id.
        val colorId: Int = SkinCompatHelper.checkResourceId(color)
        return if (colorId != 0) {
            SkinCompatResources.getColor(context, colorId)
        } else {
            context.getResources().getColor(color)
        }
    }
}
