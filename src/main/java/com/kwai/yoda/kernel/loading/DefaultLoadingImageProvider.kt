/*
 * Default loading provider backed by a plain ImageView. newImageView must run first: it creates
 * the ImageView and stores it in view. Both show and hide throw YodaException 125002 while view is
 * null. showLoadingDrawable sets a drawable resource, tints it with the parsed color and makes it
 * visible. hideLoading clears the image, sets the view to GONE and drops the reference, so a new
 * newImageView call is needed before the next show. Every method first lets PatchProxy handle the
 * call and returns early when it does.
 */
package com.kwai.yoda.kernel.loading

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.YodaException
import java.io.File

class DefaultLoadingImageProvider : BaseYodaLoadingImageProvider<ImageView>() {
    @Throws(YodaException::class)
    override fun hideLoading() {
        if (PatchProxy.applyVoid(this, DefaultLoadingImageProvider::class.java, "4")) {
            return
        }
        val loadingView = view ?: throw YodaException(
            125002,
            "The loading view is null - default."
        )
        loadingView.apply {
            setImageDrawable(null)
            visibility = View.GONE
        }
        // Because the reference is cleared, a second hideLoading without a new view throws 125002.
        view = null
    }

    @Throws(YodaException::class)
    override fun showLoadingDrawable(resId: Int, loadingColor: String?) {
        if (PatchProxy.applyVoidIntObject(
                DefaultLoadingImageProvider::class.java,
                "3",
                this,
                resId,
                loadingColor
            )
        ) {
            return
        }
        val loadingView = view ?: throw YodaException(
            125002,
            "The loading view is null - default."
        )
        loadingView.apply {
            setImageResource(resId)
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException, not YodaException, on an unknown color string.
            setColorFilter(Color.parseColor(loadingColor))
            visibility = View.VISIBLE
        }
    }

    @Throws(YodaException::class)
    override fun showLoadingFile(loadingFile: File?) {
        // Unless PatchProxy handles the call, this always throws 125005.
        if (!PatchProxy.applyVoidOneRefs(loadingFile, this, DefaultLoadingImageProvider::class.java, "2")) {
            throw YodaException(
                125005,
                "Default loading provider does not support loading file"
            )
        }
    }

    override fun newImageView(context: Context): ImageView {
        PatchProxy.applyOneRefs(context, this, DefaultLoadingImageProvider::class.java, "1").let {
            if (it !== PatchProxyResult::class.java) {
                return it as ImageView
            }
        }
        return ImageView(context).apply {
            view = this
        }
    }

}
