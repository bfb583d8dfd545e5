/*
 * Fresco controller factory that makes every created controller a KwaiPipelineDraweeController
 * carrying the retry count given to this factory. Through @JvmOverloads, Java also gets a
 * no-argument constructor whose count of 0 leaves retry off.
 */
package com.velbeno.image.init

import android.content.res.Resources
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.ImmutableList
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.Executor

class KwaiPipelineDraweeControllerFactory @JvmOverloads constructor(
    maxRetryCount: Int = 0
) :
    PipelineDraweeControllerFactory() {
    /**
     * Stays 0 when the patch proxy handles initialization, so controllers from this factory then
     * never retry.
     */
    private var maxRetryCount = 0

    init {
        if (!PatchProxy.applyVoidInt(KwaiPipelineDraweeControllerFactory::class.java, "2", this, maxRetryCount)) {
            this.maxRetryCount = maxRetryCount
        }
    }

    override fun internalCreateController(
        resources: Resources?,
        deferredReleaser: DeferredReleaser?,
        animatedDrawableFactory: DrawableFactory?,
        uiThreadExecutor: Executor?,
        memoryCache: MemoryCache<CacheKey, CloseableImage>?,
        drawableFactories: ImmutableList<DrawableFactory>?
    ): KwaiPipelineDraweeController {
        // The proxy is consulted only when PatchProxy reports support for this class, and its
        // value replaces the controller unless it is the PatchProxyResult class sentinel.
        if (PatchProxy.isSupport(KwaiPipelineDraweeControllerFactory::class.java)) {
            val proxy = PatchProxy.apply(
                arrayOf(
                    resources,
                    deferredReleaser,
                    animatedDrawableFactory,
                    uiThreadExecutor,
                    memoryCache,
                    drawableFactories
                ), this,
                KwaiPipelineDraweeControllerFactory::class.java, "1"
            )
            if (proxy != PatchProxyResult::class.java) {
                return proxy as KwaiPipelineDraweeController
            }
        }
        // Forwards the stored count, and each controller then checks that count against
        // ImageManager.getMaxRetryCount() itself.
        return KwaiPipelineDraweeController(
            resources,
            deferredReleaser,
            animatedDrawableFactory,
            uiThreadExecutor,
            memoryCache,
            drawableFactories,
            maxRetryCount
        )
    }
}
