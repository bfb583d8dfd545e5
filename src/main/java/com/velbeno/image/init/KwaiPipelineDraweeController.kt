/*
 * Extends Fresco's PipelineDraweeController so that, when a retry count is configured, images load
 * through a supplier chain built here instead of the parent's. initializePerformanceMonitoring
 * copies the main, first-available and low-res requests from the builder, and
 * obtainDataSourceSupplier turns them into a FirstAvailableDataSourceSupplier over repeated or
 * cycled requests, wrapped in an IncreasingQualityDataSourceSupplier when a low-res request
 * exists. getDataSource and getDataSourceSupplier return that chain only while enableRetry holds,
 * and otherwise the parent's. Every method first asks PatchProxy and returns its value whenever
 * that differs from the PatchProxyResult class sentinel. Calling setIsDataSourceSupplierSet(true)
 * turns the retry path off.
 */
package com.velbeno.image.init

import android.content.res.Resources
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.ImmutableList
import com.facebook.common.internal.Objects
import com.facebook.common.internal.Supplier
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.FirstAvailableDataSourceSupplier
import com.facebook.datasource.IncreasingQualityDataSourceSupplier
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener
import com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder.CacheLevel
import com.facebook.drawee.debug.DebugControllerOverlayDrawable
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.image.ImageManager
import java.util.concurrent.Executor

class KwaiPipelineDraweeController : PipelineDraweeController {
    /**
     * Written only in initialize, so it stays null until the controller is initialized.
     */
    var customDrawableFactories: ImmutableList<DrawableFactory>? = null
        private set
    /**
     * Zero means retry is off, and enableRetry rejects any value above
     * ImageManager.getMaxRetryCount().
     */
    private var maxRetryCount = 0

    /**
     * Built only when retry is enabled at initializePerformanceMonitoring, and null otherwise,
     * which makes both getters fall back to the parent.
     */
    private var mDataSourceSupplier: Supplier<DataSource<CloseableReference<CloseableImage>>>? = null
    /**
     * Of the three copied requests, this one wins over mFirstAvailableImageRequests when both are
     * set.
     */
    private var mImageRequest: ImageRequest? = null
    private var mFirstAvailableImageRequests: Array<out ImageRequest>? = null
    private var mLowResImageRequest: ImageRequest? = null

    // 标记业务方是否传入dataSourceSupplier。
    // 如果有的话，不进行自定义dataSourceSupplier的设置。
    private var mIsDataSourceSupplierSet = false

    /**
     * When the patch proxy handles construction, maxRetryCount stays 0, so this controller never
     * retries.
     */
    constructor(
        res: Resources?,
        deferredReleaser: DeferredReleaser?,
        animatedDrawableFactory: DrawableFactory?,
        uiThreadExecutor: Executor?,
        memoryCache: MemoryCache<CacheKey, CloseableImage>?,
        globalDrawableFactories: ImmutableList<DrawableFactory>?,
        maxRetryCount: Int = 0
    ) : super(
        res, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache,
        globalDrawableFactories
    ) {
        if (PatchProxy.isSupport(KwaiPipelineDraweeController::class.java) && PatchProxy.applyVoid(
                arrayOf(
                    res, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache,
                    globalDrawableFactories, maxRetryCount
                ), this, KwaiPipelineDraweeController::class.java, "12"
            )
        ) {
            return
        }
        this.maxRetryCount = maxRetryCount
    }

    /**
     * Example: with a global maximum of 3, counts 1 to 3 enable retry, while 0 or 5 do not, and
     * neither does a caller-supplied supplier.
     */
    private fun enableRetry(): Boolean {
        val proxy = PatchProxy.apply(
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "2"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Boolean
        }
        return maxRetryCount > 0 && maxRetryCount <= ImageManager.getMaxRetryCount() &&
                !mIsDataSourceSupplierSet
    }

    /**
     * Starts a decoded-image fetch on Fresco's global pipeline, tagged with the controller id and
     * reported to the controller's request listener. The cache level is converted to a request
     * level, so BITMAP_MEMORY_CACHE checks only the memory cache.
     */
    private fun getDataSourceForRequest(
        controllerId: String,
        imageRequest: ImageRequest,
        callerContext: Any?,
        cacheLevel: CacheLevel
    ): DataSource<CloseableReference<CloseableImage>> {
        val proxy = PatchProxy.applyFourRefs(
            controllerId,
            imageRequest,
            callerContext,
            cacheLevel,
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "11"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as DataSource<CloseableReference<CloseableImage>>
        }
        return Fresco.getImagePipelineFactory().imagePipeline
            .fetchDecodedImage(
                imageRequest,
                callerContext,
                PipelineDraweeControllerBuilder.convertCacheLevelToRequestLevel(cacheLevel),
                requestListener,
                controllerId
            )
    }

    private fun getDataSourceSupplierForRequest(
        controllerId: String, imageRequest: ImageRequest
    ): Supplier<DataSource<CloseableReference<CloseableImage>>> {
        val proxy = PatchProxy.applyTwoRefs(
            controllerId,
            imageRequest,
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "9"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Supplier<DataSource<CloseableReference<CloseableImage>>>
        }
        // 默认优先获取bitmap缓存数据回调，再获取其他缓存数据，最后做网络请求
        return getDataSourceSupplierForRequest(controllerId, imageRequest, CacheLevel.FULL_FETCH)
    }

    /**
     * Returns a lazy supplier in which each get() starts a new fetch, so an entry in a supplier
     * list only reaches the pipeline when that entry is tried.
     */
    private fun getDataSourceSupplierForRequest(
        controllerId: String, imageRequest: ImageRequest, cacheLevel: CacheLevel
    ): Supplier<DataSource<CloseableReference<CloseableImage>>> {
        val proxy = PatchProxy.applyThreeRefs(
            controllerId,
            imageRequest,
            cacheLevel,
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "10"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Supplier<DataSource<CloseableReference<CloseableImage>>>
        }
        // Captured once, when the supplier is created, so a later change to the controller's
        // caller context is not seen by this supplier.
        val callerContext = this@KwaiPipelineDraweeController.callerContext
        return object : Supplier<DataSource<CloseableReference<CloseableImage>>> {
            override fun get(): DataSource<CloseableReference<CloseableImage>> {
                val result = PatchProxy.apply(this, javaClass, "1")
                if (result != PatchProxyResult::class.java) {
                    return result as DataSource<CloseableReference<CloseableImage>>
                }
                return getDataSourceForRequest(
                    controllerId, imageRequest, callerContext,
                    cacheLevel
                )
            }

            override fun toString(): String {
                val result = PatchProxy.apply(this, javaClass, "2")
                if (result != PatchProxyResult::class.java) {
                    return result as String
                }
                // Describes the supplier by its request, for debug output.
                return Objects.toStringHelper(this).add("request", imageRequest.toString()).toString()
            }
        }
    }

    /**
     * The resulting list is tried in order by FirstAvailableDataSourceSupplier, which moves to the
     * next entry only when the current one yields no image.
     */
    private fun getFirstAvailableDataSourceSupplier(
        controllerId: String, imageRequests: Array<out ImageRequest>, tryBitmapCacheOnlyFirst: Boolean
    ): Supplier<DataSource<CloseableReference<CloseableImage>>> {
        val proxy = PatchProxy.applyObjectObjectBoolean(
            KwaiPipelineDraweeController::class.java,
            "8",
            this@KwaiPipelineDraweeController,
            controllerId,
            imageRequests,
            tryBitmapCacheOnlyFirst
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Supplier<DataSource<CloseableReference<CloseableImage>>>
        }
        val bitmapCacheSuppliers = if (tryBitmapCacheOnlyFirst) {
            // 如果该参数标记为true, 三级缓存获取时优先获取第一个请求的内存缓存，其余退化为从磁盘缓存中获取。
            // 与默认从网络获取回调的优先级对比：默认为通过第一个请求的缓存回调，网络回调，第二个/第三个请求的缓存回调。
            // 该做法可以将优先级高的缓存回调前移
            imageRequests.toList().map { imageRequest ->
                getDataSourceSupplierForRequest(
                    controllerId, imageRequest,
                    CacheLevel.BITMAP_MEMORY_CACHE
                )
            }
        } else {
            emptyList()
        }
        val supplierSequence = imageRequests.map { imageRequest ->
            getDataSourceSupplierForRequest(
                controllerId,
                imageRequest
            )
        }
        // Example: requests A and B with the flag set give A-memory, B-memory, A-full, B-full.
        // Without the flag they give A-full, B-full.
        return FirstAvailableDataSourceSupplier.create(bitmapCacheSuppliers + supplierSequence)
    }

    /**
     * Builds the retry chain from the copied requests and returns null-free results by falling
     * back to the parent supplier when no request was copied.
     */
    private fun obtainDataSourceSupplier(controllerId: String): Supplier<DataSource<CloseableReference<CloseableImage>>> {
        val proxy = PatchProxy.applyOneRefs(
            controllerId,
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "7"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Supplier<DataSource<CloseableReference<CloseableImage>>>
        }
        // produce increasing supplier size along with retry counts
        val supplierSize =
            (if (maxRetryCount > 0 && maxRetryCount <= ImageManager.getMaxRetryCount()) maxRetryCount else ImageManager.getMaxRetryCount()) + 1
        var urlSuppliers: Supplier<DataSource<CloseableReference<CloseableImage>>>? = null
        // Because also returns its non-null receiver, the first-available branch runs only when
        // mImageRequest is null.
        mImageRequest?.also { imageRequest ->
            // when only main uri is given, repeat the request times
            urlSuppliers = getFirstAvailableDataSourceSupplier(
                controllerId,
                Array(supplierSize) { imageRequest },
                false
            )
        } ?: mFirstAvailableImageRequests?.also { firstAvailableImageRequests ->
            // when an uri list is given, cycle through the list to fill the supplier size
            urlSuppliers = getFirstAvailableDataSourceSupplier(
                controllerId,
                Array(supplierSize) { firstAvailableImageRequests[it % firstAvailableImageRequests.size] },
                true
            )
        }
        val lowRequest = mLowResImageRequest

        // We can't check whether low resolution image exists in cache, so we're doing best effort
        // here.
        //
        // If non-low res image is not cached:
        //   low res image + high res image
        // If non-low res image is cached:
        //   high res image
        return if (urlSuppliers == null) {
            // low request has no effect when none request available
            super.getDataSourceSupplier()
        } else if (lowRequest != null) {
            // with main/first found and low request found
            // try load low request
            IncreasingQualityDataSourceSupplier.create(
                listOf(
                    urlSuppliers, getDataSourceSupplierForRequest(
                        controllerId,
                        lowRequest
                    )
                ), false
            )
        } else {
            // with main/first found and no low request found
            urlSuppliers
        } as Supplier<DataSource<CloseableReference<CloseableImage>>>
    }

    /**
     * Each call runs get() on the stored supplier, so it starts a fresh chain and does not reuse
     * an earlier data source.
     */
    override fun getDataSource(): DataSource<CloseableReference<CloseableImage>> {
        val proxy = PatchProxy.apply(
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "6"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as DataSource<CloseableReference<CloseableImage>>
        }
        return if (enableRetry()) mDataSourceSupplier?.get() ?: super.getDataSource() else super.getDataSource()
    }

    /**
     * Hands back the stored chain itself, rather than a data source, under the same enable check
     * as getDataSource.
     */
    override fun getDataSourceSupplier(): Supplier<DataSource<CloseableReference<CloseableImage>>> {
        val proxy = PatchProxy.apply(
            this@KwaiPipelineDraweeController,
            KwaiPipelineDraweeController::class.java,
            "5"
        )
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Supplier<DataSource<CloseableReference<CloseableImage>>>
        }
        return if (enableRetry()) mDataSourceSupplier ?: super.getDataSourceSupplier() else super.getDataSourceSupplier()
    }

    /**
     * Records the factories, then passes DUMMY_CALLER_CONTEXT to the parent in place of a null
     * caller context.
     */
    override fun initialize(
        dataSourceSupplier: Supplier<DataSource<CloseableReference<CloseableImage>>>?,
        id: String?,
        cacheKey: CacheKey?,
        callerContext: Any?,
        customDrawableFactories: ImmutableList<DrawableFactory>?,
        imageOriginListener: ImageOriginListener?
    ) {
        if (PatchProxy.isSupport(KwaiPipelineDraweeController::class.java) && PatchProxy.applyVoid(
                arrayOf(
                    dataSourceSupplier,
                    id,
                    cacheKey,
                    callerContext,
                    customDrawableFactories,
                    imageOriginListener
                ), this,
                KwaiPipelineDraweeController::class.java, "1"
            )
        ) {
            return
        }
        this.customDrawableFactories = customDrawableFactories
        super.initialize(dataSourceSupplier, id,
            cacheKey, callerContext ?: DUMMY_CALLER_CONTEXT, customDrawableFactories, imageOriginListener)
    }

    /**
     * The parent runs first, then the requests are copied, and only then is the chain built,
     * because obtainDataSourceSupplier reads those fields.
     */
    override fun initializePerformanceMonitoring(
        performanceListener: ImagePerfDataListener?, builder: AbstractDraweeControllerBuilder<PipelineDraweeControllerBuilder, ImageRequest, CloseableReference<CloseableImage>, ImageInfo>?, secondImageInfoSupplier: Supplier<Boolean>?
    ) {
        if (PatchProxy.applyVoidThreeRefs(
                performanceListener, builder, secondImageInfoSupplier, this,
                KwaiPipelineDraweeController::class.java, "3"
            )
        ) {
            return
        }
        super.initializePerformanceMonitoring(performanceListener, builder, secondImageInfoSupplier)
        // When retry is off, a chain built by an earlier initialization is kept, but the getters
        // ignore it because they check enableRetry again.
        if (!enableRetry()) {
            return
        }
        // With a null builder, requests from a previous initialization stay in place and feed the
        // new chain.
        builder?.also {
            mImageRequest = it.imageRequest
            mFirstAvailableImageRequests = it.firstAvailableImageRequests
            mLowResImageRequest = it.lowResImageRequest
        }
        // Uses the parent's current controller id as the tag for every fetch in the chain.
        mDataSourceSupplier = obtainDataSourceSupplier(id)
    }

    /**
     * Once true, enableRetry is false: the getters ignore any chain already built, and later
     * monitoring setup builds none.
     */
    fun setIsDataSourceSupplierSet(isDataSourceSupplierSet: Boolean) {
        mIsDataSourceSupplierSet = isDataSourceSupplierSet
    }

    override fun updateDebugOverlay(imageInfo: CloseableImage?, debugInfo: DebugControllerOverlayDrawable?) {
        if (PatchProxy.applyVoidTwoRefs(
                imageInfo, debugInfo, this,
                KwaiPipelineDraweeController::class.java, "4"
            )
        ) {
            return
        }
        super.updateDebugOverlay(imageInfo, debugInfo)
        // The image's "image_format" extra is cast to String, or null when the image or extra is
        // missing, and passed to debugInfo.k. A non-String value would throw ClassCastException.
        debugInfo?.let {
            debugInfo.k(imageInfo?.extras?.get("image_format") as String?)
        }
    }

    companion object {
        /**
         * Placed in initialize instead of a null caller context.
         */
        const val DUMMY_CALLER_CONTEXT = "dummyCallerContext"
    }
}
