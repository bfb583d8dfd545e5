/*
 * Shows and hides a loading image in a SimpleDraweeView using Fresco. newImageView creates the
 * view and stores it in the inherited view field, which every other method requires. Calling them
 * before newImageView, or after hideLoading has cleared the field, throws YodaException 125002.
 * showLoadingFile loads a local file with animation autoplay and fit-center scaling, while
 * showLoadingDrawable loads a resource id. Both only log Fresco's success or failure callbacks,
 * and both make the view visible right away rather than waiting for the load.
 */
package com.kwai.yoda.manager

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.ext.isEmpty
import com.kwai.yoda.kernel.YodaException
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.loading.BaseYodaLoadingImageProvider
import java.io.File

class FrescoLoadingImageProvider : BaseYodaLoadingImageProvider<SimpleDraweeView>() {

  @Throws(YodaException::class)
  override fun showLoadingFile(file: File?) {
    if (view == null) {
      throw YodaException(125002, "The loading view is null - fresco.")
    }

    // A null file, or one the isEmpty extension reports as empty, is rejected before any Fresco
    // work starts.
    if (file == null || file.isEmpty) {
      throw YodaException(125002, "The loading file is invalid - fresco.")
    }

    val uri = Uri.fromFile(file)
    val controller = Fresco.newDraweeControllerBuilder()
      .setUri(uri)
      .setAutoPlayAnimations(true)
      .setControllerListener(object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
          YodaLogcat.i("Yoda fresco set loading image success.")
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
          YodaLogcat.e("Yoda fresco set loading image fail.", throwable)
        }
      }).build()

    // The hierarchy is built from the application context's resources, not the view's own context,
    // and it is set before the controller.
    val hierarchy = GenericDraweeHierarchyBuilder.newInstance(Azeroth2.appContext.resources)
      .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
      .build()
    view?.hierarchy = hierarchy
    view?.setController(controller)
    view?.visibility = View.VISIBLE
  }

  @Throws(YodaException::class)
  override fun showLoadingDrawable(resId: Int, name: String?) {
    if (view == null) {
      throw YodaException(125002, "The loading view is null - fresco.")
    }
    // Unlike the file path, this sets only an image request and leaves the view's current
    // hierarchy and scale type as they are.
    val request = ImageRequestBuilder.newBuilderWithResourceId(resId)
      .setRequestListener(object : BaseRequestListener() {
        override fun onRequestSuccess(
          request: ImageRequest,
          requestId: String,
          isImmediate: Boolean
        ) {
          YodaLogcat.i("Yoda fresco set loading image success.")
        }

        override fun onRequestFailure(
          request: ImageRequest,
          requestId: String,
          throwable: Throwable,
          isPrefetch: Boolean
        ) {
          YodaLogcat.e("Yoda fresco set loading image fail.", throwable)
        }

        override fun onRequestCancellation(requestId: String) {
          YodaLogcat.i("Yoda fresco set loading image cancel.")
        }
      }).build()
    view?.setImageRequest(request)
    view?.visibility = View.VISIBLE
  }

  @Throws(YodaException::class)
  override fun hideLoading() {
    if (view == null) {
      throw YodaException(125002, "The loading view is null - fresco.")
    }

    // Detaching the controller before dropping the reference stops Fresco from driving a view this
    // provider no longer tracks; a new view must then be created before showing again.
    view?.setController(null)
    view?.visibility = View.GONE
    view = null
  }

  /**
   * Replaces any earlier view reference; the non-null assertion relies on the assignment just
   * above.
   */
  override fun newImageView(context: Context): SimpleDraweeView {
    view = SimpleDraweeView(context)
    return view!!
  }
}
