/*
 * Checks a view, or a bitmap directly, against a gray threshold and a Float count threshold, with
 * optional scaling, and reports the result, an error or a cancellation through Callback.
 */
package com.kwai.sdk.wsd.interfaces

import android.graphics.Bitmap
import android.view.View

interface IWhiteViewVerifyTools {

    interface Callback {

        fun onResult(black: Boolean, bitmap: Bitmap?)
        fun onError(error: String)
        fun onCancel(reason: String)
    }

    /**
     * Adds an onResult overload that carries a duration, while still requiring all three Callback
     * methods.
     */
    interface Callback2 : Callback {
        fun onResult(duration: Double, bitmap: Bitmap?)
    }

    fun verifyWhiteView(view: View, grayThreshold: Int, countThreshold: Float, scale: Boolean, cb: Callback)

    fun checkWhiteBitmap(bitmap: Bitmap, grayThreshold: Int, countThreshold: Float, scale: Boolean, cb: Callback)
}
