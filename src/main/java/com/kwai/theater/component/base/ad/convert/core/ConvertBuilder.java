/*
 * Collects everything one ad conversion needs in a single mutable object. That includes the ad
 * info, download details, the DeepLink or App dialog settings and reporting tags. Callers start
 * with create(context), chain the setters, and then read the public fields directly.
 * getOrCreateDownloadInfo builds a download helper from adInfo on first use and caches it, so
 * setAdInfo must come before that first call.
 */
package com.kwai.theater.component.base.ad.convert.core;

import android.content.Context;

import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

/**
 * All fields are public and can also be written directly, bypassing the setters.
 */
public class ConvertBuilder {
    public Context context;

    /**
     * Stays null until setCallback is called.
     */
    public ConvertListener callback;

    public ConvertBuilder(Context context) {
        this.context = context;
    }

    /**
     * 创建builder
     */
    public static ConvertBuilder create(Context context) {
        // Same as the constructor, so a chain of setters can start from a static call.
        return new ConvertBuilder(context);
    }

    public KwaiAdInfo adInfo;
    /**
     * Defaults to 1 when setConvertMode is never called.
     */
    public int convertMode = 1;
    /**
     * Defaults to true, so a download runs automatically unless setAutoDownload(false) is called.
     */
    public boolean autoDownload = true;
    public String downloadUrl;
    /**
     * Starts null and is filled either by setDownloadInfo or lazily by getOrCreateDownloadInfo.
     */
    public AdDownloadHelper downloadInfo;
    public String appName;

    public String sourceTag;

    public String landingUrl;

    public String iconUrl;
    /**
     * DeepLink 或 App 是否弹窗
     */
    public boolean enableDialog;
    /**
     * default false;
     * DeepLink 或 App 是否弹强提醒
     */
    public boolean hasConfirm = false;
    /**
     * DeepLink 或 App 弹窗展示二次确认框位置 Y 轴
     */
    public int offsetY;
    /**
     * DeepLink 或 App 弹窗展示二次确认框位置 X 轴
     */
    public int offsetX;
    /**
     * DeepLink 或 App 包名
     */
    public String packageName;
    /**
     * DeepLink 是否强制打开
     */
    public boolean forceOpen;
    /**
     * DeepLink 重试次数
     */
    public int retryCount;
    /**
     * DeepLink 监测 content
     */
    public String reportTag;
    /**
     * DeepLink 监测 title
     */
    public String title;

    /**
     * On the first call with no helper set, builds an AdDownloadHelper from the current adInfo
     * with a null second argument and stores it. Later calls return that same instance, so a later
     * setAdInfo does not rebuild it. For example, calling this before setAdInfo caches a helper
     * made with a null adInfo.
     */
    public AdDownloadHelper getOrCreateDownloadInfo() {
        if (downloadInfo == null) {
            // The result is cached in downloadInfo, so every later call reuses this object.
            downloadInfo = new AdDownloadHelper(adInfo, null);
        }
        return downloadInfo;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained.
     */
    public ConvertBuilder setCallback(ConvertListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Replaces any cached helper. Passing null makes the next getOrCreateDownloadInfo build a new
     * helper from adInfo.
     */
    public ConvertBuilder setDownloadInfo(AdDownloadHelper downloadInfo) {
        this.downloadInfo = downloadInfo;
        return this;
    }

    public ConvertBuilder setAdInfo(KwaiAdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public ConvertBuilder setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public ConvertBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public ConvertBuilder setConvertMode(int convertMode) {
        this.convertMode = convertMode;
        return this;
    }

    public ConvertBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public ConvertBuilder setEnableDialog(boolean enableDialog) {
        this.enableDialog = enableDialog;
        return this;
    }

    public ConvertBuilder setHasConfirm(boolean hasConfirm) {
        this.hasConfirm = hasConfirm;
        return this;
    }

    public ConvertBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ConvertBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ConvertBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ConvertBuilder setForceOpen(boolean forceOpen) {
        this.forceOpen = forceOpen;
        return this;
    }

    public ConvertBuilder setReportTag(String reportTag) {
        this.reportTag = reportTag;
        return this;
    }

    public ConvertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConvertBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ConvertBuilder setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public ConvertBuilder setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        return this;
    }

    public ConvertBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }
}
