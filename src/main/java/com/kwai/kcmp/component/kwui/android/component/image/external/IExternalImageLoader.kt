package com.kwai.kcmp.component.kwui.android.component.image.external

import android.net.Uri

/**
 * Image loader that the app hands KCMP (ExternalComponentManager.setImageLoader); KWUIImageView
 * loads through it and falls back to its own loader while none is set.
 */
interface IExternalImageLoader {
    /**
     * Loads src and calls completion once with the result.
     */
    fun loadImage(src: Uri, options: ImageLoadOptions, completion: (ImageLoadResult) -> Unit)

    /**
     * Gives up a load of src that is still running.
     */
    fun cancel(src: Uri)
}
