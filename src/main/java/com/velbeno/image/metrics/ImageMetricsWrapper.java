/*
 * Holds one image request's ImageMetrics together with the stage timestamps, statuses and retry
 * count gathered while the request runs, plus its per-request network statistics. Stage setters
 * record start and end times in milliseconds, and the duration getters subtract them only when
 * both ends are set, with -1 as the unset marker. The network list stays null until the first add,
 * which creates it under a lock as a CopyOnWriteArrayList. Callers then append to it and read it
 * without holding that lock.
 */
package com.velbeno.image.metrics;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.network.ImageHttpStatistics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ImageMetricsWrapper {
    /**
     * The report this wrapper feeds. The getter returns this same instance, so changes made
     * through it land in the wrapped report.
     */
    private ImageMetrics mMetrics;
    private long mImageRequestStartTimeMs;
    private long mImageRequestEndTimeMs;

    private long mDecodeStartTimeMs;
    private long mDecodeEndTimeMs;
    private int mDecodeStatus;
    private long mCacheQueryStartTimeMs;
    private long mCacheQueryEndTimeMs;
    private int mRetryTimes;
    private long mDownloadStartTimeMs;
    private long mDownloadEndTimeMs;
    @Nullable
    private List<ImageHttpStatistics> mNetworkInfos;
    private int mDownloadStatus;
    /**
     * Starts at 1 rather than -1, unlike the other status fields.
     */
    private int mImageOrigin;

    public ImageMetricsWrapper(@Nonnull ImageMetrics metrics) {
        if (PatchProxy.applyVoidOneRefs(metrics, this, ImageMetricsWrapper.class, "1")) {
            return;
        }
        mImageRequestStartTimeMs = -1;
        mImageRequestEndTimeMs = -1;
        mDecodeStartTimeMs = -1;
        mDecodeEndTimeMs = -1;
        mDecodeStatus = -1;
        mCacheQueryStartTimeMs = -1;
        mCacheQueryEndTimeMs = -1;
        mRetryTimes = -1;
        mDownloadStartTimeMs = -1;
        mDownloadEndTimeMs = -1;
        mNetworkInfos = null;
        mDownloadStatus = -1;
        mImageOrigin = 1;
        mMetrics = metrics;
    }

    /**
     * Stored as given. The constructor's -1 marks that no retry count has been set yet.
     */
    public void SetRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    /**
     * The lock covers only creation, so concurrent first calls cannot each install a list and lose
     * entries. The add itself relies on CopyOnWriteArrayList's own thread safety.
     */
    public void addNetworkInfo(@Nonnull ImageHttpStatistics imageHttpStatistics) {
        if (PatchProxy.applyVoidOneRefs(imageHttpStatistics, this, ImageMetricsWrapper.class, "5")) {
            return;
        }
        synchronized (this) {
            if (mNetworkInfos == null) {
                mNetworkInfos = new CopyOnWriteArrayList<>();
            }
        }
        mNetworkInfos.add(imageHttpStatistics);
    }

    public long getCacheQueryEndTimeMs() {
        return mCacheQueryEndTimeMs;
    }

    public long getCacheQueryStartTimeMs() {
        return mCacheQueryStartTimeMs;
    }

    /**
     * Returns -1 if either end is unset, for example start 1000 and end 1040 give 40.
     */
    public long getCacheQueryTimeMs() {
        Object apply = PatchProxy.apply(this, ImageMetricsWrapper.class, "6");
        return apply != PatchProxyResult.class ? ((Number) apply).longValue() : (getCacheQueryStartTimeMs() == -1 || getCacheQueryEndTimeMs() == -1) ? -1L : getCacheQueryEndTimeMs() - getCacheQueryStartTimeMs();
    }

    public long getDecodeEndTimeMs() {
        return mDecodeEndTimeMs;
    }

    public long getDecodeStartTimeMs() {
        return mDecodeStartTimeMs;
    }

    public int getDecodeStatus() {
        return mDecodeStatus;
    }

    /**
     * Unlike the cache query and final cost, an unset end here yields 0 rather than -1, so 0 can
     * mean either "no decode" or "instant".
     */
    public long getDecodeTimeMs() {
        Object apply = PatchProxy.apply(this, ImageMetricsWrapper.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).longValue();
        }
        if (getDecodeEndTimeMs() == -1 || getDecodeStartTimeMs() == -1) {
            return 0L;
        }
        return getDecodeEndTimeMs() - getDecodeStartTimeMs();
    }

    public long getDownloadEndTimeMs() {
        return mDownloadEndTimeMs;
    }

    public long getDownloadStartTimeMs() {
        return mDownloadStartTimeMs;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    /**
     * Like decode time, an unset start or end yields 0, for example start 2000 and end 2350 give
     * 350.
     */
    public long getDownloadTimeMs() {
        Object apply = PatchProxy.apply(this, ImageMetricsWrapper.class, "4");
        return apply != PatchProxyResult.class ? ((Number) apply).longValue() : (getDownloadStartTimeMs() == -1 || getDownloadEndTimeMs() == -1) ? 0L : getDownloadEndTimeMs() - getDownloadStartTimeMs();
    }

    /**
     * Total request cost from the request start and end stamps, with -1 when either is unset.
     */
    public long getFinalImageLoadCostMs() {
        Object apply = PatchProxy.apply(this, ImageMetricsWrapper.class, "2");
        return apply != PatchProxyResult.class ? ((Number) apply).longValue() : (getImageRequestStartTimeMs() == -1 || getImageRequestEndTimeMs() == -1) ? -1L : getImageRequestEndTimeMs() - getImageRequestStartTimeMs();
    }

    @Nonnull
    public ImageMetrics getImageMetrics() {
        return mMetrics;
    }

    public int getImageOrigin() {
        return mImageOrigin;
    }

    public long getImageRequestEndTimeMs() {
        return mImageRequestEndTimeMs;
    }

    public long getImageRequestStartTimeMs() {
        return mImageRequestStartTimeMs;
    }

    /**
     * Callers passing this to fillNetworkInfosToImageMetrics, which takes a non-null list, must
     * first check for null when nothing was added.
     */
    @Nullable
    public List<ImageHttpStatistics> getNetworkInfos() {
        return mNetworkInfos;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public void setCacheQueryEndTimeMs(long cacheQueryEndTimeMs) {
        mCacheQueryEndTimeMs = cacheQueryEndTimeMs;
    }

    public void setCacheQueryStartTimeMs(long cacheQueryStartTimeMs) {
        mCacheQueryStartTimeMs = cacheQueryStartTimeMs;
    }

    public void setDecodeEndTimeMs(long decodeEndTimeMs) {
        mDecodeEndTimeMs = decodeEndTimeMs;
    }

    public void setDecodeStartTimeMs(long decodeStartTimeMs) {
        mDecodeStartTimeMs = decodeStartTimeMs;
    }

    public void setDecodeStatus(int decodeStatus) {
        mDecodeStatus = decodeStatus;
    }

    public void setDownloadEndTimeMs(long downloadEndTimeMs) {
        mDownloadEndTimeMs = downloadEndTimeMs;
    }

    public void setDownloadStartTimeMs(long downloadStartTimeMs) {
        mDownloadStartTimeMs = downloadStartTimeMs;
    }

    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public void setImageOrigin(int imageOrigin) {
        mImageOrigin = imageOrigin;
    }

    public void setImageRequestEndTimeMs(long imageRequestEndTimeMs) {
        mImageRequestEndTimeMs = imageRequestEndTimeMs;
    }

    public void setImageRequestStartTimeMs(long imageRequestStartTimeMs) {
        mImageRequestStartTimeMs = imageRequestStartTimeMs;
    }
}
