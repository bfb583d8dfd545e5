/*
 * Base for handlers that list the loading formats they support and create image providers of type
 * T.
 */
package com.kwai.yoda.kernel.loading

abstract class BaseYodaLoadingImageHandler<T : BaseYodaLoadingImageProvider<*>> {
    abstract fun getSupportFormats(): Array<String>
    abstract fun createImageProvider(): T
}
