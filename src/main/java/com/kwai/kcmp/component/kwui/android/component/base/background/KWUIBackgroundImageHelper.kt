/*
 * Keeps the background image, size and position strings for one view and forwards them, with a
 * bitmap, to the KWUIViewBackgroundManager given to the constructor. The size and position setters
 * store a new value and, when a bitmap is held, hand all three strings and the bitmap to
 * updateBackgroundImage, which applies them only on the main thread. Each public method first
 * offers the call to PatchProxy and returns at once if it reports the call as handled. After
 * destroy, every setter and update returns without effect.
 */
package com.kwai.kcmp.component.kwui.android.component.base.background

import android.graphics.Bitmap
import android.text.TextUtils

import com.kwai.kcmp.component.kwui.android.log.KLog
import com.kwai.kcmp.component.kwui.android.utils.UIThreadUtil
import com.kwai.robust.PatchProxy

import io.reactivex.disposables.Disposable

class KWUIBackgroundImageHelper(private val mViewBackgroundManager: KWUIViewBackgroundManager) {
    private var mBitmap: Bitmap? = null
    private var mDisposable: Disposable? = null
    private var mBackgroundImage: String? = null
    private var mBackgroundSize: String? = null
    private var mBackgroundPosition: String? = null
    /**
     * Set only by destroy and never cleared, so once true all later setter and update calls are
     * ignored.
     */
    private var mDestroyed: Boolean = false

    fun setBackgroundImage(backgroundImage: String) {
        if (PatchProxy.applyVoidOneRefs(backgroundImage, this, KWUIBackgroundImageHelper::class.java, "3")) {
            return
        }

        if (mDestroyed || TextUtils.isEmpty(backgroundImage) || backgroundImage == mBackgroundImage) {
            return
        }
    }

    fun setBackgroundPosition(backgroundPosition: String) {
        if (PatchProxy.applyVoidOneRefs(backgroundPosition, this, KWUIBackgroundImageHelper::class.java, "2")) {
            return
        }

        // Empty or unchanged values are dropped, so an empty string never replaces a stored
        // position.
        if (mDestroyed || TextUtils.isEmpty(backgroundPosition) || backgroundPosition == mBackgroundPosition) {
            return
        }

        mBackgroundPosition = backgroundPosition
        // With no bitmap yet, the position is only stored; a later call that has a bitmap passes
        // it along with the other stored strings.
        mBitmap?.let { updateBackgroundImage(it, mBackgroundSize, dbackgroundPosition = backgroundPosition, mBackgroundImage) }
    }

    fun setBackgroundSize(backgroundSize: String) {
        if (PatchProxy.applyVoidOneRefs(backgroundSize, this, KWUIBackgroundImageHelper::class.java, "1")) {
            return
        }

        if (mDestroyed || TextUtils.isEmpty(backgroundSize) || backgroundSize == mBackgroundSize) {
            return
        }

        mBackgroundSize = backgroundSize
        mBitmap?.let { updateBackgroundImage(it, dbackgroundSize = backgroundSize, mBackgroundPosition, mBackgroundImage) }
    }

    /**
     * UI属性需要在主线程中更新
     */
    private fun updateBackgroundImage(bitmap: Bitmap?, dbackgroundSize: String?, dbackgroundPosition: String?, backgroundImage: String?) {
        if (PatchProxy.applyVoidFourRefs(bitmap, dbackgroundSize, dbackgroundPosition, backgroundImage, this, KWUIBackgroundImageHelper::class.java, "4")) {
            return
        }

        // An off-thread call is logged and dropped rather than posted; the strings stay stored, so
        // the next setter call made on the main thread applies them.
        if (!UIThreadUtil.isOnMainThread()) {
            KLog.e("BackgroundImageHelper", "updateBackgroundImage must be called on main thread")
            return
        }

        // Drawing a recycled Bitmap throws, so recycled or null bitmaps and destroyed helpers are
        // skipped.
        if (bitmap != null && !bitmap.isRecycled && !mDestroyed) {
            mViewBackgroundManager.updateBackgroundImage(bitmap, dbackgroundSize, dbackgroundPosition, backgroundImage)
        }
    }

    fun destroy() {
        if (PatchProxy.applyVoid(this, KWUIBackgroundImageHelper::class.java, "5")) {
            return
        }

        mDestroyed = true
        // The flag is set first, so nothing that runs during disposal can push a new background.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
        // With the bitmap gone, later setters also skip updateBackgroundImage through their
        // mBitmap null check.
        mBitmap = null
    }
}
