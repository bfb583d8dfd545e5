/*
 * Declares what a content frame offers to player code: cover image handling, appear and disappear
 * notices, frame capture as bitmaps, surface hiding, and settings such as alpha frames, bitmap
 * transforms and scaling. Several methods come in pairs, where a default body calls the overload
 * with its flag fixed, so implementers write only the full versions. Callbacks are added and
 * removed through matching calls.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import android.graphics.Bitmap
import android.graphics.Rect
import android.widget.ImageView
import com.kwai.framework.player.ui.ContentFrameCallback
import com.kwai.framework.player.ui.impl.BitmapTransform
import com.kwai.framework.player.ui.impl.ContentFrameScaler
import com.kwai.library.kwaiplayerkit.framework.session.ViewInfoProviderForPlayer

interface ContentFrameExecutor {
    val cover: ImageView
    val scaler: ContentFrameScaler?
    fun updateCover(bitmap: Bitmap)
    fun tryShowCover()
    fun onViewAppear()
    /**
     * Defaults to not stopping frame updates.
     */
    fun onViewDisappear() {
        onViewDisappear(false)
    }
    fun onViewDisappear(stopUpdateFrame: Boolean)
    fun setEnableReuseSurfaceBeforeRender(value: Boolean)
    fun setEnableUseCoverWhenPause(value: Boolean)
    fun setGetBitmapTransform(bitmapTransform: BitmapTransform?)
    fun setSetBitmapTransform(bitmapTransform: BitmapTransform?)
    fun setEnableAlphaFrame(enable: Boolean)
    fun setScaler(scaler: ContentFrameScaler)
    fun setDisableFrame(disable: Boolean)
    /**
     * Forwards with getOrigin set to false.
     */
    fun tryGetFrameBitmap(): Bitmap? {
        return tryGetFrameBitmap(false)
    }
    fun tryGetFrameBitmap(getOrigin: Boolean = false): Bitmap?
    fun tryGetFrameBitmapRaw(getOrigin: Boolean): Bitmap?
    fun tryGetVisibleFrameShot(): Bitmap? {
        // Forwards with getOrigin set to false and no rect.
        return tryGetVisibleFrameShot(false)
    }
    fun tryGetVisibleFrameShot(getOrigin: Boolean = false): Bitmap?
    fun tryGetVisibleFrameShot(rect: Rect?): Bitmap? {
        return tryGetVisibleFrameShot(rect, false)
    }
    fun tryGetVisibleFrameShot(rect: Rect?, getOrigin: Boolean = false): Bitmap?
    fun preHideSurface() {
        preHideSurface(true)
    }
    fun preHideSurface(prehide: Boolean)
    fun restoreHideSurface()
    fun updateFrameAndTryShowCover()
    fun addContentFrameCallback(callback: ContentFrameCallback?)
    fun removeContentFrameCallback(callback: ContentFrameCallback?)
    fun setEnableCover(enable: Boolean)
    val viewInfoProviderForPlayer: ViewInfoProviderForPlayer
    fun setSnapshotBitmapOrigin(snapshotBitmapOrigin: Boolean)
    val surfaceType: Int
    val viewPositionOnScreen: IntArray
}
