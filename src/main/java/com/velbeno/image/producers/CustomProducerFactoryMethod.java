/*
 * Plugs a custom producer factory into the Fresco image pipeline. createProducerFactory receives
 * the pipeline's shared resources, keeps the bitmap and encoded memory caches, and hands the rest
 * on to a ProducerFactoryEnhance, whose constructor it feeds. The two getters expose those kept
 * caches afterwards. They return null until a createProducerFactory call has got past its patch
 * check, and they stay null if a patch supplies the result instead. Each path through
 * createProducerFactory first asks PatchProxy for a replacement result and returns it when one
 * exists.
 */
package com.velbeno.image.producers;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteStreams;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import com.facebook.imagepipeline.core.ProducerFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class CustomProducerFactoryMethod implements ImagePipelineExperiments.ProducerFactoryMethod {

    /**
     * Set only by createProducerFactory. It holds decoded images, and the next field holds encoded
     * bytes, both keyed by cache key. A second call overwrites both fields with the newer caches.
     */
    private MemoryCache<CacheKey, CloseableImage> mBitmapMemoryCache;
    private MemoryCache<CacheKey, PooledByteBuffer> mEncodedMemoryCache;

    @Override
    public ProducerFactory createProducerFactory(Context context,
                                                 ByteArrayPool byteArrayPool,
                                                 ImageDecoder imageDecoder,
                                                 ProgressiveJpegConfig progressiveJpegConfig,
                                                 boolean downsampleEnabled,
                                                 boolean resizeAndRotateEnabledForNetwork,
                                                 boolean decodeCancellationEnabled,
                                                 ExecutorSupplier executorSupplier,
                                                 PooledByteBufferFactory pooledByteBufferFactory,
                                                 PooledByteStreams pooledByteStreams,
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
        // When PatchProxy supports this class, every argument is packed into one array in
        // parameter order and offered to the patch entry for this method. The boolean and int
        // arguments are autoboxed by the array initializer.
        if (PatchProxy.isSupport(CustomProducerFactoryMethod.class)) {
            Object result = PatchProxy.apply(new Object[]{context,
                            byteArrayPool,
                            imageDecoder,
                            progressiveJpegConfig,
                            downsampleEnabled,
                            resizeAndRotateEnabledForNetwork,
                            decodeCancellationEnabled,
                            executorSupplier,
                            pooledByteBufferFactory,
                            pooledByteStreams,
                            bitmapMemoryCache,
                            encodedMemoryCache,
                            mainBufferedDiskCache,
                            smallImageBufferedDiskCache,
                            cacheKeyFactory,
                            platformBitmapFactory,
                            mDecodeThreadNum,
                            mNetworkThreadNum,
                            mUseBitmapPrepareToDraw,
                            maxBitmapSize,
                            closeableReferenceFactory,
                            isDecodeMemoryOptimizeEnabled,
                            smallImageMaxPixels},
                    this, CustomProducerFactoryMethod.class, "1");
            // PatchProxyResult.class is the sentinel for "no replacement". Any other value is the
            // patched factory and is returned as is, which also skips storing the caches below.
            if (result != PatchProxyResult.class) {
                return (ProducerFactory) result;
            }
        }

        // Keep the caches so they can be reached from outside the pipeline
        this.mBitmapMemoryCache = bitmapMemoryCache;
        this.mEncodedMemoryCache = encodedMemoryCache;
        // Arguments are positional in the order the ProducerFactoryEnhance constructor declares
        // them. Swapping two booleans or two ints would still compile but change behaviour. The
        // factory gets the same cache instances the getters return.
        return new ProducerFactoryEnhance(context, byteArrayPool,
                imageDecoder, progressiveJpegConfig, downsampleEnabled, resizeAndRotateEnabledForNetwork,
                decodeCancellationEnabled, executorSupplier, pooledByteBufferFactory,
                bitmapMemoryCache, encodedMemoryCache, mainBufferedDiskCache, smallImageBufferedDiskCache,
                cacheKeyFactory, platformBitmapFactory, mDecodeThreadNum, mNetworkThreadNum,
                mUseBitmapPrepareToDraw, maxBitmapSize,
                closeableReferenceFactory, isDecodeMemoryOptimizeEnabled, smallImageMaxPixels);
    }

    /**
     * Returns the bitmap cache captured by the last createProducerFactory call that got past the
     * patch check, or null if none has.
     */
    public MemoryCache<CacheKey, CloseableImage> getBitmapMemoryCache() {
        return mBitmapMemoryCache;
    }

    /**
     * Encoded-byte counterpart of getBitmapMemoryCache, following the same null-until-set rule.
     */
    public MemoryCache<CacheKey, PooledByteBuffer> getEncodedMemoryCache() {
        return mEncodedMemoryCache;
    }
}
