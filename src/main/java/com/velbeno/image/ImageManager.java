/*
 * Holds one image configuration in a static field and exposes it through static getters that fall
 * back to fixed defaults while no configuration has been stored. initialize stores the
 * configuration and redirects logging. It then builds a pipeline configuration (memory pools, two
 * disk caches, decoders, executors and an OkHttp-based network fetcher) and passes it to a
 * DefaultImageInitializer. Metrics sampling picks a ratio by trying caller, URL pattern, product
 * and business keys in that order. Several methods first offer the call to PatchProxy, which can
 * supply the result or end a void call early.
 */
package com.velbeno.image;

import postprocessor.ImagePostProcessor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bufferpool.BufferPoolParams;

import com.kuaishou.aegon.Aegon;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.cache.CacheKeyOptions;
import com.velbeno.image.cache.KwaiBitmapMemoryCacheParamsSupplier;
import com.velbeno.image.cache.KwaiImageCacheKeyFactory;
import com.velbeno.image.common.executor.DefaultKwaiExecutorSupplier;
import com.velbeno.image.common.executor.KwaiExecutorSupplier;
import com.velbeno.image.common.log.Log;
import com.velbeno.image.drawee.drawable.CustomDrawableFactorySupplier;
import com.velbeno.image.fresco.wrapper.FrescoUtils;
import com.velbeno.image.init.KwaiImageFormatConfigurator;
import com.velbeno.image.metrics.ImageMetricsDefaultReporter;
import com.velbeno.image.metrics.KwaiPoolStatsTracker;
import com.velbeno.image.network.NetworkRequestRewriteRulesForKimg;
import com.velbeno.image.network.OkHttpImageFetcher;

import java.util.ArrayList;
import java.util.regex.Pattern;

import pipeline.CacheProvider;

import okhttp3.OkHttpClient;

import diskcache.DiskCacheConfig;

import com.facebook.imagepipeline.decoder.ImageDecoderConfig;

import storage.CacheDirectory;
import storage.DiskStorageFactory;

import pool.PoolConfig;
import pool.PoolFactory;

import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;

public class ImageManager {
  private static final String TAG = "ImageManager";
  /**
   * Null until initialize runs; every getter checks it so calls made earlier get defaults instead
   * of failing.
   */
  private static ImageConfig sImageConfig;
  /**
   * Set once by setPoolHardCapViolationErrorListener and never cleared here.
   */
  private static PoolHardCapViolationErrorListener sPoolHardCapViolationErrorListener;
  private static final ImageInitializer sImageInitializer = new DefaultImageInitializer();

  public interface PoolHardCapViolationErrorListener {
    void report(String err);
  }

  /**
   * Flags built as "sImageConfig != null && ..." default to false before initialization.
   */
  public static boolean disableCDNDefaultWebp() {
    return sImageConfig != null && sImageConfig.mDisableCDNDefaultWebp;
  }

  public static boolean enableCallerClassNameCollector() {
     return sImageConfig != null && sImageConfig.mEnableCallerClassNameCollector;
  }

  /**
   * Flags built as "sImageConfig == null || ..." default to true before initialization.
   */
  public static boolean enableImageMetricsReporter() {
    return sImageConfig == null || sImageConfig.mEnableImageMetricsReporter;
  }

  public static String forceConvertKvifToJpgUrlIfPossible(String url) {
    // Any value other than the PatchProxyResult.class sentinel replaces the method's own result;
    // this pattern repeats in the other PatchProxy-guarded methods.
    Object result = PatchProxy.applyOneRefs(url, null, ImageManager.class, "12");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Without a config, or with the flag off, the URL is returned unchanged.
    if (sImageConfig != null && sImageConfig.mEnableForceConvertToJpgUrl) {
      return NetworkRequestRewriteRulesForKimg.convertKvifToJpgUrlIfPossible(url);
    }
    return url;
  }

  @NonNull
  public static ImagePostProcessor getBlurPostProcessor(int blurRadiusPx, Context context) {

    Object result = PatchProxy.applyIntObject(ImageManager.class, "7", null, blurRadiusPx, context);
    if (result != PatchProxyResult.class) {
      return (ImagePostProcessor) result;
    }

    ImagePostProcessor processor = null;
    // The configured supplier may return null, which falls through to the stock BlurPostProcessor,
    // so this method never returns null on its own path.
    if (sImageConfig != null) {
      processor = sImageConfig.mBlurPostProcessorSupplier.get(blurRadiusPx, context);
    }

    if (processor == null) {
      processor = new BlurPostProcessor(blurRadiusPx, context);
    }

    return processor;
  }

  public static ArrayList<String> getCallerClassNameFilters() {
    if (sImageConfig != null) {
      return sImageConfig.mCallerClassNameFilters;
    }
    return null;
  }

  public static float getCdnResourceDownloadFailedRatio() {
    if (sImageConfig != null) {
      return sImageConfig.mCdnResourceDownloadFailedRatio;
    }
    return 1.0F;
  }

  public static float getCdnResourceDownloadSuccessRatio() {
    if (sImageConfig != null) {
      return sImageConfig.mCdnResourceDownloadSuccessRatio;
    }
    return 0.01F;
  }

  public static ImageConfig.CdnResourceReporter getCdnResourceReporter() {
    if (sImageConfig == null) {
      return null;
    }
    return sImageConfig.mCdnResourceReporter;
  }

  @NonNull
  public static CustomDrawableFactorySupplier getCustomDrawableFactorySupplier() {
    // A config that leaves the supplier unset still gets the DEFAULT supplier.
    if (sImageConfig != null && sImageConfig.mCustomDrawableFactorySupplier != null) {
      return sImageConfig.mCustomDrawableFactorySupplier;
    }
    return CustomDrawableFactorySupplier.DEFAULT;
  }

  public static CacheKeyOptions getDefaultCacheKeyOptions() {
    if (sImageConfig == null) {
      return CacheKeyOptions.URL;
    } else {
      return sImageConfig.mCacheKeyOptions;
    }
  }

  public static CacheProvider.ImagePipelineConfigBuilder getDefaultImagePipelineConfig(
      Context context, ImageConfig imageConfig) {

    // imageConfig must be non-null, because its fields are read without checks below.
    Object result = PatchProxy.applyTwoRefs(context, imageConfig, null, ImageManager.class, "10");
    if (result != PatchProxyResult.class) {
      return (CacheProvider.ImagePipelineConfigBuilder) result;
    }

    CacheProvider.ImagePipelineConfigBuilder builder = CacheProvider.newBuilder(context);
    // One tracker feeds both the decoder pool size info and the PoolConfig, so both report the
    // same pool sizes.
    final KwaiPoolStatsTracker poolStatsTracker = new KwaiPoolStatsTracker();
    FrescoUtils.initDecoderPoolSizeInfo(poolStatsTracker::getPoolSizeBytes);

    PoolConfig poolConfig = PoolConfig.newBuilder().setPoolStatsTracker(poolStatsTracker).build();
    PoolFactory poolFactory = new PoolFactory(poolConfig);

    // Both disk caches below share this one directory under the application files dir.
    CacheDirectory cacheDirectory =
        DiskStorageFactory.create(context.getApplicationContext().getFilesDir());

    ImageDecoderConfig imageDecoderConfig =
        KwaiImageFormatConfigurator.createImageDecoderConfig(
            poolFactory,
            context,
            imageConfig.mLogger,
            imageConfig.mEnableFfmpegSwScale,
            imageConfig.mFFmpegDecodeHeifThreadCount,
            imageConfig.mFFmpegDecodeKPG2ThreadCount,
            imageConfig.mForcePNGARGB_8888IfResize);

    DiskCacheConfig.DiskCacheConfigBuilder mainDiskCacheConfigBuilder =
        DiskCacheConfig.newBuilder(context).setCacheDirectory(cacheDirectory)
            .setIndexPopulateAtStartupEnabled(true);
    // A limit of zero or less leaves the builder's own default size; otherwise megabytes become
    // bytes in long arithmetic, e.g. 200 gives 209,715,200.
    if (imageConfig.mMainDiskCacheSizeLimitMB > 0) {
      mainDiskCacheConfigBuilder.setMaxCacheSize(imageConfig.mMainDiskCacheSizeLimitMB * 1048576L);
    }

    DiskCacheConfig mainDiskCacheConfig = mainDiskCacheConfigBuilder.build();

    DiskCacheConfig.DiskCacheConfigBuilder smallImageCacheConfigBuilder =
        DiskCacheConfig.newBuilder(context).setCacheDirectory(cacheDirectory)
            .setIndexPopulateAtStartupEnabled(true);
    // Same rule as the main cache: only a positive limit is applied.
    if (imageConfig.mSmallImageDiskCacheSizeLimitMB > 0) {
      smallImageCacheConfigBuilder.setMaxCacheSize(imageConfig.mSmallImageDiskCacheSizeLimitMB * 1048576L);
    }

    DiskCacheConfig smallImageCacheConfig = smallImageCacheConfigBuilder.build();

    builder
        .setCacheKeyFactory(new KwaiImageCacheKeyFactory())
        .setSmallImageDiskCacheConfig(smallImageCacheConfig)
        .setMainDiskCacheConfig(mainDiskCacheConfig)
        .setBitmapMemoryCacheParamsSupplier(
            new KwaiBitmapMemoryCacheParamsSupplier(
                context,
                imageConfig.mUseLargerFrescoCacheMemory,
                imageConfig.mEnableBitmapCacheEvictionQueueSizeLimit))
        .setPoolFactory(poolFactory)
        .setExecutorSupplier(getKwaiExecutorSupplier())
        .setImageDecoderConfig(imageDecoderConfig)
        .setBufferPoolParams(new BufferPoolParams(2 * 1024))
        .setPrefetchEnabledSupplier(() -> imageConfig.mEnablePrefetch)
        .setDownsampleEnabled(true);

    OkHttpImageFetcher.Builder fetcherBuilder = OkHttpImageFetcher.newBuilder();
    fetcherBuilder
        .setUseCronet(imageConfig.mEnableAegonCronet && Aegon.isInitialized())
        .setConnTimeout(imageConfig.mConnectTimeoutMs)
        .setReadTimeout(imageConfig.mReadTimeoutMs)
        .setWriteTimeout(imageConfig.mWriteTimeoutMs);

    // The cookie interceptor goes on the fetcher builder, while the CDN host interceptor below
    // goes on the OkHttpClient.Builder handed to it.
    if (imageConfig.mCookieInterceptor != null) {
      fetcherBuilder.addInterceptor(imageConfig.mCookieInterceptor);
    }

    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    if (imageConfig.mCdnHostInterceptor != null) {
      okHttpClientBuilder.addInterceptor(imageConfig.mCdnHostInterceptor);
    }

    fetcherBuilder.setBuilder(okHttpClientBuilder);

    builder.setNetworkFetcher(fetcherBuilder.build());

    return builder;
  }

  public static ImageConfig.EventReporter getEventReporter() {
    if (sImageConfig == null) {
      return null;
    }
    return sImageConfig.mEventReporter;
  }

  @NonNull
  public static ImageConfig.ImageMetricsReporter getImageMetricsReporter() {

    Object result = PatchProxy.apply(null, ImageManager.class, "6");
    if (result != PatchProxyResult.class) {
      return (ImageConfig.ImageMetricsReporter) result;
    }

    // Falls back to the shared default reporter instance, keeping the result non-null.
    if (sImageConfig != null && sImageConfig.mImageMetricsReporter != null) {
      return sImageConfig.mImageMetricsReporter;
    }
    return ImageMetricsDefaultReporter.getInstance();
  }

  public static KwaiExecutorSupplier getKwaiExecutorSupplier() {

    Object result = PatchProxy.apply(null, ImageManager.class, "4");
    if (result != PatchProxyResult.class) {
      return (KwaiExecutorSupplier) result;
    }

    if (sImageConfig != null && sImageConfig.mExecutorSupplier != null) {
      return sImageConfig.mExecutorSupplier;
    } else {
      // Each unconfigured call creates a new DefaultKwaiExecutorSupplier rather than reusing one.
      return new DefaultKwaiExecutorSupplier();
    }
  }

  public static ImageConfig.LocalVideoThumbnailProducerSupplier
      getLocalVideoThumbnailProducerSupplier() {
    if (sImageConfig != null && sImageConfig.mLocalVideoThumbnailProducerSupplier != null) {
      return sImageConfig.mLocalVideoThumbnailProducerSupplier;
    }
    return null;
  }

  /**
   * Returns bytes despite the name, e.g. 100 gives 104,857,600. The unconfigured 1073741824 equals
   * 1024 × 1048576. The multiplication is int, so a setting of 2048 or more wraps.
   */
  public static int getMaxBitmapCacheSizeMb() {
    if (sImageConfig == null) {
      return 1073741824;
    }
    return sImageConfig.mMaxBitmapCacheSizeMb * 1048576;
  }

  public static int getMaxRetryCount() {
    if (sImageConfig != null) {
      return sImageConfig.mMaxRetryCount;
    }
    return 2;
  }

  public static double getMetricsSampleRatio(
      @NonNull String ret,
      @Nullable String callerName,
      @Nullable String normalizeUrl,
      @Nullable String bizFtLogStr,
      @Nullable String productKey) {

    // Unlike the other guarded methods, this first checks isSupport before building the argument
    // array.
    if (PatchProxy.isSupport(ImageManager.class)) {
      Object result = PatchProxy.apply(
          new Object[]{ret, callerName, normalizeUrl, bizFtLogStr, productKey}, null, ImageManager.class, "5");
      if (result != PatchProxyResult.class) {
        return ((Number) result).doubleValue();
      }
    }

    if (sImageConfig == null) {
      // ret must be non-null; a switch on a null String throws NullPointerException.
      switch (ret) {
        case "success":
          return ImageConfig.SUCCESS_METRICS_RATIO;
        case "error":
          return ImageConfig.ERROR_METRICS_RATIO;
        case "canceled":
          return ImageConfig.CANCELED_METRICS_RATIO;
        default:
          return 0.0;
      }
    }

    // Checks run in priority order: caller name, URL pattern, product key, business string, then
    // the per-result default. The first hit wins, e.g. a known caller overrides a matching URL.
    try {
      if (callerName != null && !callerName.isEmpty()) {
        Double ratio = sImageConfig.mHostsSampleRatio.get(callerName);
        if (ratio != null) {
          return ratio;
        }
      }

      if (normalizeUrl != null && !normalizeUrl.isEmpty()) {
        // Pattern.matches needs the whole URL to match. When several patterns match, the map's
        // iteration order decides which ratio is returned.
        for (String urlRegex : sImageConfig.mPathsSampleRatio.keySet()) {
          if (Pattern.matches(urlRegex, normalizeUrl)) {
            return sImageConfig.mPathsSampleRatio.get(urlRegex);
          }
        }
      }

      if (productKey != null && !productKey.isEmpty()) {
        Double ratio = sImageConfig.mBundleIdSampleRatio.get(productKey);
        if (ratio != null) {
          return ratio;
        }
      }

      if (bizFtLogStr != null && !bizFtLogStr.isEmpty()) {
        Double ratio = sImageConfig.mBizFtSampleRatio.get(bizFtLogStr);
        if (ratio != null) {
          return ratio;
        }
      }

      Double defaultRatio = sImageConfig.mDefaultSampleRatio.get(ret);
      if (defaultRatio != null) {
        return defaultRatio;
      }

    } catch (Exception e) {
      // Any exception here, such as an invalid pattern or a missing map, is logged and leaves the
      // fixed ratios below in effect.
      Log.e(
          TAG,
          "Get ratio failed, default ratio for " + ret + " will go into effect. " + e);
    }

    // Reached when no key matched or an exception occurred; results other than these three get
    // 0.0.
    switch (ret) {
      case "success":
        return ImageConfig.SUCCESS_METRICS_RATIO;
      case "error":
        return ImageConfig.ERROR_METRICS_RATIO;
      case "canceled":
        return ImageConfig.CANCELED_METRICS_RATIO;
      default:
        return 0.0;
    }
  }

  public static int getNetworkInfosCountLimitForMetricsReport() {
    if (sImageConfig != null) {
      return sImageConfig.mNetworkInfosCountLimitForMetricsReport;
    }
    return 5;
  }

  public static PoolHardCapViolationErrorListener getPoolHardCapViolationErrorListener() {
    return sPoolHardCapViolationErrorListener;
  }

  public static int getRecycledTrackerLruCacheSize() {
    if (sImageConfig != null) {
      return sImageConfig.mRecycledTrackerLruCacheSize;
    }
    return 256;
  }

  @NonNull
  public static String getRomVersion() {
    if (sImageConfig != null) {
      return sImageConfig.mRomVersion;
    }
    return "";
  }

  public static void ignoreBitmapCacheSizeLimit(boolean ignoreMaxCacheLimit) {

    if (PatchProxy.applyVoidBoolean(ImageManager.class, "8", null, ignoreMaxCacheLimit)) {
      return;
    }

    // maxMemory() >> 20 turns bytes into MiB, e.g. a 512 MiB heap gives 512, which passes. Below
    // API 23 or at 256 MiB or less, the call changes nothing.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
        && Runtime.getRuntime().maxMemory() >> 20 > 256) {
      // The flag is a shared static in KwaiBitmapMemoryCacheParamsSupplier, read back by
      // isBitmapCacheSizeLimitIgnored.
      KwaiBitmapMemoryCacheParamsSupplier.mIgnoreMaxCacheLimit.getAndSet(ignoreMaxCacheLimit);
    }
  }

  public static void initialize(Context context, @NonNull ImageConfig imageConfig) {

    if (PatchProxy.applyVoidTwoRefs(context, imageConfig, null, ImageManager.class, "11")) {
      return;
    }

    // Stored before building the pipeline config so getKwaiExecutorSupplier, called inside it,
    // sees this configuration.
    ImageManager.sImageConfig = imageConfig;
    if (sImageConfig.mLogger != null) {
      // Set before the info lines below so they already go to the supplied logger.
      Log.setLogger(sImageConfig.mLogger);
    }
    Log.i(TAG, "config string from user : " + sImageConfig.mConfigJsonStr);
    Log.i(TAG, "effective config with json format: " + sImageConfig.toString());

    // Each call replaces the stored config and runs the initializer again with a newly built
    // pipeline config.
    sImageInitializer.init(
        context, imageConfig, getDefaultImagePipelineConfig(context, imageConfig));
  }

  public static boolean isBitmapCacheSizeLimitIgnored() {

    Object result = PatchProxy.apply(null, ImageManager.class, "9");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    return KwaiBitmapMemoryCacheParamsSupplier.mIgnoreMaxCacheLimit.get();
  }

  public static boolean isDebug() {
    return sImageConfig != null && sImageConfig.mIsDebug;
  }

  public static boolean isEnableAntiAliasing() {
    return sImageConfig == null || sImageConfig.mEnableAntiAliasing;
  }

  public static boolean isEnableHeifTranscode() {
    return sImageConfig == null || sImageConfig.mEnableHeifTranscode;
  }

  public static boolean isEnableRecycledTracker() {
    return sImageConfig == null || sImageConfig.mEnableRecycledTracker;
  }

  public static boolean isEnableResolveExclusiveCacheCrash() {
    return sImageConfig != null && sImageConfig.mEnableResolveExclusiveCacheCrash;
  }

  public static boolean isForceRGB565() {
    return sImageConfig != null && sImageConfig.mForceRGB565;
  }

  public static void onBackground() {

    if (PatchProxy.applyVoid(null, ImageManager.class, "2")) {
      return;
    }

    com.velbeno.image.common.utils.AppUtils.onBackground();
  }

  public static void onForeground() {

    if (PatchProxy.applyVoid(null, ImageManager.class, "3")) {
      return;
    }

    com.velbeno.image.common.utils.AppUtils.onForeground();
  }

  public static void setOrUpdateKimgHackRules(String rulesStr) {

    if (PatchProxy.applyVoidOneRefs(rulesStr, null, ImageManager.class, "1")) {
      return;
    }

    NetworkRequestRewriteRulesForKimg.setOrUpdateRules(rulesStr);
  }

  public static void setPoolHardCapViolationErrorListener(
      PoolHardCapViolationErrorListener listener) {
    // Only the first listener is kept; later calls are ignored. Passing null while none is set
    // leaves it unset, so a later call can still set one.
    if (sPoolHardCapViolationErrorListener == null) {
      sPoolHardCapViolationErrorListener = listener;
    }
  }
}
