/*
 * Collapses the holder's coin layout when an animation ends: it clears the expanded flag and
 * reward titles, then replaces the layout's children with a single clickable arrow icon.
 */
package com.kuaishou.athena.business.read2

import android.widget.ImageView
import android.widget.LinearLayout
import com.kuaishou.athena.business.read2.util.AnimationEndCallback
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils

class WidgetHolderTranslateSmallRunnableClosure1x1(private val holder: WidgetHolder) : AnimationEndCallback {

    override fun onAnimationEnd() {
        holder.mIsCoinLayoutExpanded = false
        holder.config.clearRewardTitles()
        val coinLayout = holder.coinLayout
        // This throws if coinLayout is null, and clearing every child first leaves the arrow as
        // the only view.
        coinLayout!!.removeAllViews()
        val imageView = ImageView(ServiceProvider.getContext())
        // The icon is 12dp square, converted to pixels for the current screen density.
        imageView.layoutParams = LinearLayout.LayoutParams(
            ViewUtils.dip2px(ServiceProvider.getContext(), 12f),
            ViewUtils.dip2px(ServiceProvider.getContext(), 12f)
        )
        imageView.setImageDrawable(ServiceProvider.getContext().getDrawable(holder.getCoinArrowRes()))
        imageView.setOnClickListener(holder.mClickListener)
        holder.coinLayout!!.addView(imageView)
    }
}
