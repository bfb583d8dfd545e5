/*
 * Declares the view-model side of the content frame: callers lay it out, watch its layout changes,
 * switch its surface type, push a cover bitmap and request a frame size in width and height.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import com.kwai.library.kwaiplayerkit.framework.module.ui.ViewModel

interface ContentFrameViewModel : ViewModel {
    fun layoutContentFrame(layoutParams: FrameLayout.LayoutParams)
    /**
     * Each added listener should be removed through removeLayoutChangedListener with the same
     * instance.
     */
    fun addLayoutChangedListener(listener: View.OnLayoutChangeListener)
    fun removeLayoutChangedListener(listener: View.OnLayoutChangeListener)
    fun changeSurfaceType(surfaceType: Int)
    fun updateCoverFrame(bitmap: Bitmap)
    fun adjustFrameSize(width: Int, height: Int)
}
