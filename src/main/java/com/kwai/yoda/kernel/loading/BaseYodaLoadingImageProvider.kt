/*
 * Base for loading-image providers. newImageView builds a view of type T, and the show and hide
 * methods are declared to throw YodaException. Subclasses keep the created view in the shared
 * mutable view field.
 */
package com.kwai.yoda.kernel.loading

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.kwai.yoda.kernel.YodaException
import java.io.File

abstract class BaseYodaLoadingImageProvider<T : View> {
    var view: T? = null
    abstract fun newImageView(context: Context): T
    @Throws(YodaException::class)
    abstract fun hideLoading()
    @Throws(YodaException::class)
    abstract fun showLoadingDrawable(@DrawableRes resId: Int, loadingColor: String?)
    @Throws(YodaException::class)
    abstract fun showLoadingFile(loadingFile: File?)
}
