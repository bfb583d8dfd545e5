package com.kwai.framework.player.ui.impl

import android.graphics.Bitmap

/**
 * Turns a frame bitmap into the one the caller wants: the content frame applies one as it takes a
 * frame out and one as it shows a cover.
 */
fun interface BitmapTransform {
    fun transform(bitmap: Bitmap): Bitmap
}
