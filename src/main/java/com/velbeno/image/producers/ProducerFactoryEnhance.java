/*
 * Extends Fresco's ProducerFactory to swap in three producers. The first is a decode producer that
 * reports progress to Kwai listeners. The second is a network fetch producer with its own failure
 * and cancellation reporting. The third is a local video thumbnail producer that a supplier
 * registered with ImageManager can replace. The constructor forwards every argument to the parent
 * and then keeps its own copies of those the overrides need. Each factory method first consults
 * PatchProxy and returns a patched producer if one is supplied; otherwise it builds one from the
 * stored copies.
 */
package com.velbeno.image.producers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Suppliers;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ProducerFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.LocalVideoThumbnailProducer;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.Producer;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.ImageConfig;
import com.velbeno.image.ImageManager;

public class ProducerFactoryEnhance extends ProducerFactory {
    /**
     * These fields mirror constructor arguments so the overrides can build producers from them.
     * Each is written once, in the constructor, and never changed after.
     */
    private ByteArrayPool mByteArrayPool;

    private ExecutorSupplier mExecutorSupplier;

    private ImageDecoder mImageDecoder;

    private ProgressiveJpegConfig mProgressiveJpegConfig;

    private boolean mDownsampleEnabled;

    private boolean mResizeAndRotateEnabledForNetwork;

    private boolean mDecodeCancellationEnabled;

    private int mMaxBitmapSize;

    private CloseableReferenceFactory mCloseableReferenceFactory;

    private PooledByteBufferFactory mPooledByteBufferFactory;

    public ProducerFactoryEnhance(Context context,
                                  ByteArrayPool byteArrayPool,
                                  ImageDecoder imageDecoder,
                                  ProgressiveJpegConfig progressiveJpegConfig,
                                  boolean downsampleEnabled,
                                  boolean resizeAndRotateEnabledForNetwork,
                                  boolean decodeCancellationEnabled,
                                  ExecutorSupplier executorSupplier,
                                  PooledByteBufferFactory pooledByteBufferFactory,
                                  MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache,
                                  MemoryCache<CacheKey, PooledByteBuffer> encodedMemoryCache,
                                  BufferedDiskCache mainBufferedDiskCache,
                                  BufferedDiskCache smallImageBufferedDiskCache,
                                  CacheKeyFactory cacheKeyFactory,
                                  PlatformBitmapFactory platformBitmapFactory,
                                  int mDecodeThreadNum,
                                  int mNetworkThreadNum,
                                  boolean mUseBitmapPrepareToDraw,
                                  int maxBitmapSize,
                                  CloseableReferenceFactory closeableReferenceFactory,
                                  boolean isDecodeMemoryOptimizeEnabled,
                                  int smallImageMaxPixels) {
        // Java requires the parent constructor to run first, so the patch check can only follow
        // it. The parent is set up whatever the patch decides.
        super(context, byteArrayPool, imageDecoder,
                progressiveJpegConfig, downsampleEnabled, resizeAndRotateEnabledForNetwork, decodeCancellationEnabled, executorSupplier,
                pooledByteBufferFactory, bitmapMemoryCache, encodedMemoryCache, mainBufferedDiskCache, smallImageBufferedDiskCache,
                cacheKeyFactory, platformBitmapFactory, mDecodeThreadNum, mNetworkThreadNum, mUseBitmapPrepareToDraw,
                maxBitmapSize, closeableReferenceFactory, isDecodeMemoryOptimizeEnabled, smallImageMaxPixels);
        // If the patch reports that it handled construction, the copies below are skipped and the
        // fields keep their defaults: null, false or 0.
        if (PatchProxy.isSupport(ProducerFactoryEnhance.class) && PatchProxy.applyVoid(new Object[] { context, byteArrayPool, imageDecoder, progressiveJpegConfig, Boolean.valueOf(downsampleEnabled), Boolean.valueOf(resizeAndRotateEnabledForNetwork), Boolean.valueOf(decodeCancellationEnabled), executorSupplier, pooledByteBufferFactory, bitmapMemoryCache, encodedMemoryCache, mainBufferedDiskCache, smallImageBufferedDiskCache, cacheKeyFactory, platformBitmapFactory, Integer.valueOf(mDecodeThreadNum), Integer.valueOf(mNetworkThreadNum), Boolean.valueOf(mUseBitmapPrepareToDraw), Integer.valueOf(maxBitmapSize), closeableReferenceFactory, Boolean.valueOf(isDecodeMemoryOptimizeEnabled), Integer.valueOf(smallImageMaxPixels) }, this, ProducerFactoryEnhance.class, "1")) {
            return;
        }
        this.mByteArrayPool = byteArrayPool;
        this.mExecutorSupplier = executorSupplier;
        this.mImageDecoder = imageDecoder;
        this.mProgressiveJpegConfig = progressiveJpegConfig;
        this.mDownsampleEnabled = downsampleEnabled;
        this.mResizeAndRotateEnabledForNetwork = resizeAndRotateEnabledForNetwork;
        this.mDecodeCancellationEnabled = decodeCancellationEnabled;
        this.mMaxBitmapSize = maxBitmapSize;
        this.mCloseableReferenceFactory = closeableReferenceFactory;
        this.mPooledByteBufferFactory = pooledByteBufferFactory;
    }

    /**
     * Builds a CustomeDecodeProducer over the given input producer. It uses the supplier's decode
     * executor, the stored decoder settings, a null finish runnable, and Suppliers.b as the
     * predecode supplier.
     */
    public DecodeProducer newDecodeProducer(Producer<EncodedImage> inputProducer) {
        // PatchProxyResult.class means no patched producer. Any other value is cast and returned
        // in place of the one built below.
        Object result = PatchProxy.applyOneRefs(inputProducer, this, ProducerFactoryEnhance.class, "2");
        if (result != PatchProxyResult.class) {
            return (DecodeProducer) result;
        }
        return new CustomeDecodeProducer(this.mByteArrayPool, this.mExecutorSupplier
                .forDecode(), this.mImageDecoder, this.mProgressiveJpegConfig,
                this.mDownsampleEnabled, this.mResizeAndRotateEnabledForNetwork, this.mDecodeCancellationEnabled, inputProducer, this.mMaxBitmapSize, this.mCloseableReferenceFactory, null, Suppliers.b);
    }

    /**
     * Looks up ImageManager's registered supplier on every call. With none, Fresco's default
     * LocalVideoThumbnailProducer is built; otherwise the supplier builds it.
     */
    @NonNull
    public LocalVideoThumbnailProducer newLocalVideoThumbnailProducer() {
        Object result = PatchProxy.apply(this, ProducerFactoryEnhance.class, "4");
        if (result != PatchProxyResult.class) return (LocalVideoThumbnailProducer)result;
        // A supplier registered with ImageManager replaces the default thumbnail producer
        ImageConfig.LocalVideoThumbnailProducerSupplier supplier = ImageManager.getLocalVideoThumbnailProducerSupplier();
        // Both branches receive the local-storage-read executor and mContentResolver inherited
        // from ProducerFactory.
        return (supplier == null) ? new LocalVideoThumbnailProducer(this.mExecutorSupplier.forLocalStorageRead(), this.mContentResolver) : supplier.build(this.mExecutorSupplier.forLocalStorageRead(), this.mContentResolver);
    }

    /**
     * Wraps the given fetcher in a KwaiNetworkFetchProducer built from the stored byte buffer
     * factory and byte array pool. Network fetches then report failure and cancellation through
     * that class.
     */
    @NonNull
    public NetworkFetchProducer newNetworkFetchProducer(@NonNull NetworkFetcher networkFetcher) {
        Object result = PatchProxy.applyOneRefs(networkFetcher, this, ProducerFactoryEnhance.class, "3");
        if (result != PatchProxyResult.class) {
            return (NetworkFetchProducer)result;
        }
        return new KwaiNetworkFetchProducer(this.mPooledByteBufferFactory, this.mByteArrayPool, networkFetcher);
    }

}
