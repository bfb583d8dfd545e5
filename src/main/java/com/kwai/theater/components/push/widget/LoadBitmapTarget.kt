/*
 * Receives one Glide cover bitmap for a widget slot, clips it according to the slot, stores it in
 * WidgetUtil.bitmaps under that slot and counts down the shared latch. A failed load only counts
 * down, so the waiting refresh still runs with that slot left empty.
 */
package com.kwai.theater.components.push.widget

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.kwad.sdk.glide.request.target.SimpleTarget
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.utility.ViewUtils

import java.util.concurrent.CountDownLatch

class LoadBitmapTarget(
    private val type: Int,
    private val context: Application,
    private val countDownLatch: CountDownLatch,
    width: Int,
    height: Int
) :
    SimpleTarget<Bitmap>(width, height) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        countDownLatch.countDown()
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        var bitmap: Bitmap
        // Slot 1 gets corners from 6.6 dp and 0.7 dp converted to pixels; slots 0 and 2 differ
        // only in the flag passed to clipSpecialBitmap, and any other type is clipped like 0.
        when (type) {
            0 -> {
                bitmap = ViewUtils.clipSpecialBitmap(resource, false)
            }

            1 -> {
                bitmap = ViewUtils.clipRoundAngleBitmap(
                    resource,
                    ViewUtils.dip2px(context, 6.6f),
                    ViewUtils.dip2px(context, 0.7f)
                )
            }

            2 -> {
                bitmap = ViewUtils.clipSpecialBitmap(resource, true)
            }

            else -> {
                bitmap = ViewUtils.clipSpecialBitmap(resource, false)
            }
        }
        WidgetUtil.bitmaps[type] = bitmap
        // Counting down after the store lets the thread returning from await see this bitmap.
        countDownLatch.countDown()
    }
}
