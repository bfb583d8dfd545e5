/*
 * Fills an ImageMetrics report from one image load: caller-context fields, load status and cancel
 * reasons, Fresco memory and disk cache totals, app background and memory state, per-request
 * network statistics and encoded image meta. Each fill method writes only into the sections it
 * names and leaves other fields as they were, so a caller can apply several in turn on the same
 * report. The network path and the meta path can both set the image format, and the network path
 * writes it only while it is still empty. Further helpers pick a data-source name, look up a
 * reporting sample ratio and check a format name against a known list. Every method first offers
 * its arguments to PatchProxy and, when the proxy handles the call, returns its value or skips the
 * body.
 */
package com.velbeno.image.metrics;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.ImageManager;
import com.velbeno.image.callercontext.KwaiImageCallerContext;
import com.velbeno.image.common.log.Log;
import com.velbeno.image.common.utils.AppUtils;
import com.velbeno.image.network.ImageHttpStatistics;
import com.velbeno.image.network.NetworkRequestInfo;

import imageformat.SpStore;
import imageformat.BitcodeUpdater;

import imageinfo.ImageLoadInfo;
import imageinfo.ImageSourceNames;
import imageinfo.ImageStatusNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class ImageMetricsUtils {
    private static final String TAG = "ImageMetricsUtils";
    private static final String SCROLL_FAST = "no result call back or scroll fast";

    /**
     * Builds one RequestInfo entry from a single request's statistics, or returns null when the
     * statistics carry no NetworkRequestInfo. Byte size and the mKimgProxy value come from the
     * outer statistics object, and every other field comes from its mRequestInfo.
     */
    private static ImageMetrics.Network.RequestInfo convertImageHttpStatisticsToImageNetworkInfo(@NonNull ImageHttpStatistics httpStatistics) {
        // When the proxy returns anything other than the PatchProxyResult.class marker, that value
        // stands in for the whole result.
        Object applyOneRefs = PatchProxy.applyOneRefs(httpStatistics, null, ImageMetricsUtils.class, "10");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ImageMetrics.Network.RequestInfo) applyOneRefs;
        }
        if (httpStatistics.mRequestInfo == null) {
            return null;
        }
        ImageMetrics.Network.RequestInfo requestInfo = new ImageMetrics.Network.RequestInfo();
        requestInfo.mStatus = httpStatistics.mRequestInfo.mDownloadStatus;
        requestInfo.mUrl = httpStatistics.mRequestInfo.mUrl;
        // Server IP and error message are copied only when non-null, so a null source keeps the
        // new RequestInfo's own initial value.
        if (httpStatistics.mRequestInfo.mRemoteIp != null) {
            requestInfo.mServerIp = httpStatistics.mRequestInfo.mRemoteIp;
        }
        requestInfo.mProtocol = httpStatistics.mRequestInfo.mProtocol;
        requestInfo.mHttpCode = httpStatistics.mRequestInfo.mHttpCode;
        requestInfo.mKimgProxy = httpStatistics.mKimgProxy;
        requestInfo.mReceivedBytes = httpStatistics.mByteSize;
        requestInfo.mCost = httpStatistics.mRequestInfo.mNetworkCost;
        requestInfo.mDnsCost = httpStatistics.mRequestInfo.mDnsCost;
        requestInfo.mConnectCost = httpStatistics.mRequestInfo.mConnectCost;
        if (httpStatistics.mRequestInfo.mErrorMessage != null) {
            requestInfo.mErrorMessage = httpStatistics.mRequestInfo.mErrorMessage;
        }
        requestInfo.mWaitingResponseCost = httpStatistics.mRequestInfo.mWaitingResponseCost;
        requestInfo.mResponseCost = httpStatistics.mRequestInfo.mResponseCost;
        return requestInfo;
    }

    /**
     * Parses a decimal string, for example "42" to 42, and returns -1 for null or unparsable input
     * such as "4.2" or "". A literal "-1" gives the same result as a failure.
     */
    public static int convertStrToInt(String str) {
        Object applyOneRefs = PatchProxy.applyOneRefs(str, null, ImageMetricsUtils.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Number) applyOneRefs).intValue();
        }
        if (str == null) {
            return -1;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads the current totals from Fresco's pipeline factory, so Fresco must already be
     * initialised. Disk figures add the main and small-image file caches, for example 120 + 30
     * entries gives a count of 150.
     */
    public static void fillCacheInfoToImageMetrics(ImageMetrics imageMetrics) {
        if (PatchProxy.applyVoidOneRefs(imageMetrics, null, ImageMetricsUtils.class, "5")) {
            return;
        }
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        imageMetrics.mCache.mDecodedMemCachedCount = imagePipelineFactory.getDecodedMemoryCache().getCount();
        imageMetrics.mCache.mDecodedMemCachedSize = imagePipelineFactory.getDecodedMemoryCache().getSizeInBytes();
        imageMetrics.mCache.mEncodedMemCachedCount = imagePipelineFactory.getEncodedMemoryCache().getCount();
        imageMetrics.mCache.mEncodedMemCachedSize = imagePipelineFactory.getEncodedMemoryCache().getSizeInBytes();
        FileCache mainFileCache = imagePipelineFactory.getMainFileCache();
        FileCache smallImageFileCache = imagePipelineFactory.getSmallImageFileCache();
        imageMetrics.mCache.mDiskCachedCount = mainFileCache.getCount() + smallImageFileCache.getCount();
        imageMetrics.mCache.mDiskCachedSize = mainFileCache.getSize() + smallImageFileCache.getSize();
    }

    /**
     * Copies business fields from the caller context into the report. A null source field leaves
     * the report's value unchanged, so earlier values are not cleared.
     */
    public static void fillCallerCtxInfoToImageMetrics(@NonNull KwaiImageCallerContext kwaiImageCallerContext, @NonNull ImageMetrics imageMetrics) {
        if (PatchProxy.applyVoidTwoRefs(kwaiImageCallerContext, imageMetrics, null, ImageMetricsUtils.class, "1")) {
            return;
        }
        String bizFt = kwaiImageCallerContext.mBizFt;
        if (bizFt != null) {
            imageMetrics.mBsInfo.mBizFt = bizFt;
        }
        String bizExtra = kwaiImageCallerContext.getBizExtra();
        if (bizExtra != null) {
            imageMetrics.mBsInfo.mBizExtra = bizExtra;
        }
        String bizType = kwaiImageCallerContext.mBizType;
        if (bizType != null) {
            imageMetrics.mBsInfo.mBizType = bizType;
        }
        Enum imageSource = kwaiImageCallerContext.mImageSource;
        if (imageSource != null) {
            // The enum's toString is lower-cased, so a constant FEED_COVER is stored as
            // "feed_cover".
            imageMetrics.mBsInfo.mImageSource = imageSource.toString().toLowerCase();
        }
        String photoId = kwaiImageCallerContext.mPhotoId;
        if (photoId != null) {
            imageMetrics.mExtraMessage.addProperty("photo_id", photoId);
        }
        // Unlike the fields above, the caller class is checked only for being empty, so a non-null
        // value is needed here.
        if (!kwaiImageCallerContext.mCallerClassName.isEmpty()) {
            imageMetrics.mExtraMessage.addProperty("caller_class", kwaiImageCallerContext.mCallerClassName);
        }
    }

    /**
     * Sets the status name for code i and, for some codes, an error code and message. The branch
     * order matters: with i of 4 and no load info the second branch ends the chain, so the third
     * branch reads getRequestContext only on a non-null load info. For any other i, its i == 4
     * test fails first. A code of 5 without a throwable sets no error message.
     */
    public static void fillImageLoadStatusToImageMetrics(ImageLoadInfo imageLoadInfo, @NonNull ImageMetrics imageMetrics, int i, @Nullable Throwable throwable) {
        if (PatchProxy.isSupport(ImageMetricsUtils.class) && PatchProxy.applyVoidFourRefs(imageLoadInfo, imageMetrics, Integer.valueOf(i), throwable, null, ImageMetricsUtils.class, "2")) {
            return;
        }
        imageMetrics.mStat.mStatus = ImageStatusNames.getStatusName(i);
        if (i == 5 && throwable != null) {
            imageMetrics.mStat.mErrorMessage = ImageStatusNames.getErrorMessage(throwable);
        } else if (imageLoadInfo == null && i == 4) {
            imageMetrics.mStat.mErrorCode = ErrorCodeEnum.CANCELED_WITHOUT_VIEW.getErrorCode();
            imageMetrics.mStat.mErrorMessage = ErrorCodeEnum.CANCELED_WITHOUT_VIEW.getErrorMessage();
        } else if (i == 4 && imageLoadInfo.getRequestContext() != null && imageLoadInfo.getRequestContext().extras != null && imageLoadInfo.getRequestContext().extras.get("canceledCode") != null) {
            // Only a stored canceledCode equal to the CANCELED_BY_OTHERS code maps to that reason.
            // Every other stored value is reported as CANCELED_BY_USER.
            if (((Integer) imageLoadInfo.getRequestContext().extras.get("canceledCode")).intValue() == ErrorCodeEnum.CANCELED_BY_OTHERS.getErrorCode()) {
                imageMetrics.mStat.mErrorCode = ErrorCodeEnum.CANCELED_BY_OTHERS.getErrorCode();
                imageMetrics.mStat.mErrorMessage = ErrorCodeEnum.CANCELED_BY_OTHERS.getErrorMessage();
            } else {
                imageMetrics.mStat.mErrorCode = ErrorCodeEnum.CANCELED_BY_USER.getErrorCode();
                imageMetrics.mStat.mErrorMessage = ErrorCodeEnum.CANCELED_BY_USER.getErrorMessage();
            }
        }
    }

    private static void fillLastNetworkInfoToImageMetrics(@NonNull ImageHttpStatistics imageHttpStatistics, @NonNull ImageMetrics imageMetrics) {
        if (PatchProxy.applyVoidTwoRefs(imageHttpStatistics, imageMetrics, null, ImageMetricsUtils.class, "9")) {
            return;
        }
        NetworkRequestInfo networkRequestInfo = imageHttpStatistics.mRequestInfo;
        if (networkRequestInfo == null) {
            return;
        }
        imageMetrics.mNetwork.mStatus = networkRequestInfo.mDownloadStatus;
        String url = imageHttpStatistics.mRequestInfo.mUrl;
        imageMetrics.mNetwork.mUrl = url;
        imageMetrics.mNetwork.mServerIp = imageHttpStatistics.mRequestInfo.mRemoteIp;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            imageMetrics.mNetwork.mHost = uri.getHost();
        }
        int httpCode = imageHttpStatistics.mRequestInfo.mHttpCode;
        if (httpCode > 0) {
            imageMetrics.mNetwork.mHttpCode = httpCode;
        }
        String imageOrigin = imageHttpStatistics.mImageOrigin;
        if (imageOrigin != null) {
            imageMetrics.mNetwork.mImageOrigin = imageOrigin;
        }
        String urlOrigin = imageHttpStatistics.mUrlOrigin;
        if (urlOrigin != null) {
            imageMetrics.mNetwork.mUrlOrigin = urlOrigin;
        }
        imageMetrics.mNetwork.mKimgProxy = imageHttpStatistics.mKimgProxy;
    }

    /**
     * Converts entries in list order into mRequestInfos, skipping null entries, which still use up
     * an index. A null result from the converter is still added, so the array can hold null
     * entries. The entry at the limit index, or at the last index, also fills the top-level
     * network fields. That entry's content subtype supplies the format only if none is set yet,
     * for example by tryGetAndFillImageMetaToImageMetrics. With 2 entries and a limit of 3, index
     * 1 is the last entry and fills them.
     */
    public static void fillNetworkInfosToImageMetrics(@NonNull List<ImageHttpStatistics> list, @NonNull ImageMetrics imageMetrics) {
        if (PatchProxy.applyVoidTwoRefs(list, imageMetrics, null, ImageMetricsUtils.class, "4")) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                break;
            }
            ImageHttpStatistics imageHttpStatistics = list.get(i);
            if (imageHttpStatistics != null) {
                arrayList.add(convertImageHttpStatisticsToImageNetworkInfo(imageHttpStatistics));
                if (i == ImageManager.getNetworkInfosCountLimitForMetricsReport() || i == list.size() - 1) {
                    fillLastNetworkInfoToImageMetrics(imageHttpStatistics, imageMetrics);
                    NetworkRequestInfo networkRequestInfo = imageHttpStatistics.mRequestInfo;
                    if (networkRequestInfo != null && networkRequestInfo.mContentSubType != null) {
                        // Upper-casing comes before the check because isImageFormatLegal compares
                        // names exactly, case included.
                        String upperCase = imageHttpStatistics.mRequestInfo.mContentSubType.toUpperCase();
                        if (imageMetrics.mMeta.mFormat.isEmpty() && isImageFormatLegal(upperCase)) {
                            imageMetrics.mMeta.mFormat = upperCase;
                        }
                    }
                }
                // Stopping once the index reaches the limit means limit + 1 entries are
                // converted, indexes 0 through limit, before the loop breaks; with a limit of
                // 3 that is four entries. The logged "limit" is the index reached, which equals
                // the configured value.
                if (i >= ImageManager.getNetworkInfosCountLimitForMetricsReport()) {
                    Log.e(TAG, "The number of network information is " + list.size() + ", which exceeds the limit of " + i + ", and the excess is truncated.");
                    break;
                }
            }
            i++;
        }
        imageMetrics.mNetwork.mRequestInfos = (ImageMetrics.Network.RequestInfo[]) arrayList.toArray(new ImageMetrics.Network.RequestInfo[0]);
    }

    /**
     * Takes a snapshot at call time, so it reflects the moment of reporting rather than the moment
     * of loading.
     */
    public static void fillSystemInfo(@NonNull ImageMetrics imageMetrics) {
        if (PatchProxy.applyVoidOneRefs(imageMetrics, null, ImageMetricsUtils.class, "6")) {
            return;
        }
        imageMetrics.mSysProf.isInBackground = AppUtils.isInBackground();
        imageMetrics.mSysProf.mMemUsage = AppUtils.getCurrentMemUsage();
    }

    /**
     * Returns the source name for code i, with one case redirected to code 5. That happens when i
     * is 1, statusName equals the status name for 3, sourceOrigin is 3 and sourceName equals the
     * source name for 3. Any resulting name that starts with "memory_bitmap" is collapsed to
     * "memory_decoded".
     */
    public static String getImageDataSources(int i, int sourceOrigin, String statusName, String sourceName) {
        if (PatchProxy.isSupport(ImageMetricsUtils.class)) {
            Object applyFourRefs = PatchProxy.applyFourRefs(Integer.valueOf(i), Integer.valueOf(sourceOrigin), statusName, sourceName, null, ImageMetricsUtils.class, "8");
            if (applyFourRefs != PatchProxyResult.class) {
                return (String) applyFourRefs;
            }
        }
        String name = ImageSourceNames.getName(i == 1 && statusName.equals(ImageStatusNames.getStatusName(3)) && sourceOrigin == 3 && sourceName.equals(ImageStatusNames.getSourceName(3)) ? 5 : i);
        return name.startsWith("memory_bitmap") ? "memory_decoded" : name;
    }

    /**
     * Returns 1.0 in debug mode. Otherwise ImageManager is asked with the status name, host and
     * path, plus the biz ft and bundle id when obj is a caller context. A null or other object
     * passes nulls for those two.
     */
    public static double getReportRatio(int i, @NonNull Uri uri, Object obj) {
        Object applyIntObjectObject = PatchProxy.applyIntObjectObject(ImageMetricsUtils.class, "12", null, i, uri, obj);
        if (applyIntObjectObject != PatchProxyResult.class) {
            return ((Number) applyIntObjectObject).doubleValue();
        }
        if (ImageManager.isDebug()) {
            return 1.0d;
        }
        if (obj instanceof KwaiImageCallerContext) {
            String statusName = ImageStatusNames.getStatusName(i);
            String host = uri.getHost();
            String path = uri.getPath();
            KwaiImageCallerContext kwaiImageCallerContext = (KwaiImageCallerContext) obj;
            return ImageManager.getMetricsSampleRatio(statusName, host, path, kwaiImageCallerContext.mBizFt, kwaiImageCallerContext.mBundleId);
        }
        return ImageManager.getMetricsSampleRatio(ImageStatusNames.getStatusName(i), uri.getHost(), uri.getPath(), null, null);
    }

    @VisibleForTesting
    public static boolean isImageFormatLegal(String str) {
        Object applyOneRefs = PatchProxy.applyOneRefs(str, null, ImageMetricsUtils.class, "11");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        if (str == null) {
            return false;
        }
        if (str.equals("KPG")) {
            return true;
        }
        for (BitcodeUpdater bitcodeUpdater : SpStore.getFormats()) {
            if (str.equals(bitcodeUpdater.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards the message only when a listener is registered and the text contains "Pool hard cap
     * violation". Otherwise the call does nothing.
     */
    public static void reportPoolHardCapViolationIfOccur(String str) {
        if (PatchProxy.applyVoidOneRefs(str, null, ImageMetricsUtils.class, "13")) {
            return;
        }
        if (ImageManager.getPoolHardCapViolationErrorListener() != null && str.contains("Pool hard cap violation")) {
            ImageManager.getPoolHardCapViolationErrorListener().report(str);
        }
    }

    /**
     * Reads the encoded meta from the given map, and each absent key leaves its field unchanged.
     * The format must be a String, which is upper-cased, and size, width and height must be
     * Integers, or the cast throws ClassCastException. A format set here is kept by the later
     * network fill, which writes only an empty format.
     */
    public static void tryGetAndFillImageMetaToImageMetrics(@NonNull ImageMetrics imageMetrics, @NonNull Map<String, Object> map) {
        if (PatchProxy.applyVoidTwoRefs(imageMetrics, map, null, ImageMetricsUtils.class, "3")) {
            return;
        }
        Object format = map.get("image_format");
        if (format != null) {
            imageMetrics.mMeta.mFormat = ((String) format).toUpperCase();
        }
        Object size = map.get("encoded_size");
        if (size != null) {
            imageMetrics.mMeta.mSize = ((Integer) size).intValue();
        }
        Object width = map.get("encoded_width");
        if (width != null) {
            imageMetrics.mMeta.mWidth = ((Integer) width).intValue();
        }
        Object height = map.get("encoded_height");
        if (height != null) {
            imageMetrics.mMeta.mHeight = ((Integer) height).intValue();
        }
    }
}
