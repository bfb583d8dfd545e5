/*
 * Collapses the coin layout after the shrink animation. It clears the expanded flag and the reward
 * titles, then rebuilds the layout as a single clickable arrow icon.
 */
package com.kuaishou.athena.business.read2

import android.widget.ImageView
import android.widget.LinearLayout
import com.kuaishou.athena.business.read2.util.AnimationEndCallback
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils

class TranslateSmallAnimationEndCallback(private val holder: WidgetHolder) : AnimationEndCallback {

    override fun onAnimationEnd() {
        // coinLayout is force-unwrapped below, so this throws if the holder has no layout
        // attached.
        holder.mIsCoinLayoutExpanded = false
        holder.config.clearRewardTitles()

        // Replace the reward titles with a single arrow icon
        holder.coinLayout!!.removeAllViews()
        // The icon is built from the ServiceProvider context, not the layout's own context.
        val imageView = ImageView(
            ServiceProvider.getContext()
        )
        // The icon is 12 dp square, which dip2px turns into pixels, for example 36 px at density
        // 3.
        imageView.layoutParams = LinearLayout.LayoutParams(
            ViewUtils.dip2px(
                ServiceProvider.getContext(),
                12f
            ), ViewUtils.dip2px(
                ServiceProvider.getContext(),
                12f
            )
        )
        imageView.setImageDrawable(
            ServiceProvider.getContext().getDrawable(
                holder.getCoinArrowRes()
            )
        )
        // Reusing holder.mClickListener gives the collapsed arrow the holder's tap handler.
        imageView.setOnClickListener(holder.mClickListener)
        holder.coinLayout!!.addView(imageView)
    }
}
