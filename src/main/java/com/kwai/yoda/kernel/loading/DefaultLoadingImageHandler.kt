/*
 * Fallback loading handler that declares the "none" and "default" formats and builds
 * DefaultLoadingImageProvider instances.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 加载动画兜底类
 */
class DefaultLoadingImageHandler : BaseYodaLoadingImageHandler<DefaultLoadingImageProvider>() {
    companion object {
        const val FORMAT_NONE = "none"
        const val FORMAT_DEFAULT = "default"
    }

    override fun getSupportFormats(): Array<String> {
        return arrayOf(FORMAT_NONE, FORMAT_DEFAULT)
    }

    override fun createImageProvider(): DefaultLoadingImageProvider {
        // A non-marker PatchProxy result is cast and returned instead of a provider; otherwise
        // each call creates a new provider.
        PatchProxy.apply(this, DefaultLoadingImageHandler::class.java, "1").let {
            if (it !== PatchProxyResult::class.java) {
                return it as DefaultLoadingImageProvider
            }
        }
        return DefaultLoadingImageProvider()
    }
}
