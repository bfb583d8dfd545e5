/*
 * Provides Fresco-backed loading images for the single format "image", creating a new
 * FrescoLoadingImageProvider on each request.
 */
package com.kwai.yoda.manager

import com.kwai.yoda.kernel.loading.BaseYodaLoadingImageHandler

class FrescoLoadingImageHandler : BaseYodaLoadingImageHandler<FrescoLoadingImageProvider>() {

  companion object {
    const val SUPPORT_FORMAT_FRESCO = "image"
  }

  override fun getSupportFormats(): Array<String> {
    return arrayOf(SUPPORT_FORMAT_FRESCO)
  }

  override fun createImageProvider(): FrescoLoadingImageProvider {
    return FrescoLoadingImageProvider()
  }
}
