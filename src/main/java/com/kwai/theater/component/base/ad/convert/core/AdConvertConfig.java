/*
 * Carries the parameters of one ad conversion action as public mutable fields. Callers get an
 * instance from obtain(context), fill it through setters that return the same object so calls
 * chain, and consumers read the fields directly. The constructor sets autoReportAdlogClick to
 * true, isLiveJump to false and deeplinkType to 1; every other field keeps its Java default of
 * zero, false or null. getAdDownloadHelper builds a helper from adInfo on first use, so adInfo
 * should be set before that call. Nothing is synchronized.
 */
package com.kwai.theater.component.base.ad.convert.core;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public class AdConvertConfig {
    public int actionType;
    public AdConvertListener adConvertListener;
    public AdDownloadHelper adDownloadHelper;
    public KwaiAdInfo adInfo;
    public boolean autoReportAdlogClick;
    public String clientExtData;
    public Context context;
    public String deeplinkUrl;
    public boolean disableMerchantPage;
    public boolean isLandscape;
    public boolean isLiveJump;
    public int itemClickType;
    public int deeplinkType;
    public int localConvertType;
    public String naturePhotoId;
    public boolean needNotification;
    public String reportExtData;
    public int retainCodeType;
    public String shopItemId;
    public String tubeId;
    public String wxSmallAppOriginId;
    public String wxSmallAppPath;
    public String payload;
    public long playTime;

    /**
     * The constructor is private, so obtain is the only way to create an instance; if PatchProxy
     * intercepts here, the defaults below are skipped, leaving autoReportAdlogClick false and
     * deeplinkType 0.
     */
    private AdConvertConfig(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, AdConvertConfig.class, "1")) {
            return;
        }
        this.autoReportAdlogClick = true;
        this.isLiveJump = false;
        // deeplinkType starts at 1, while every other int field starts at 0.
        this.deeplinkType = 1;
        this.context = context;
    }

    public static AdConvertConfig obtain(Context context) {
        // obtain is static, so null is passed in place of an instance.
        Object result = PatchProxy.applyOneRefs(context, (Object) null, AdConvertConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (AdConvertConfig) result;
        }
        return new AdConvertConfig(context);
    }

    public AdDownloadHelper getAdDownloadHelper() {
        Object result = PatchProxy.apply(this, AdConvertConfig.class, "3");
        if (result != PatchProxyResult.class) {
            return (AdDownloadHelper) result;
        }
        // Lazy creation reads adInfo at the moment of the first call; a later setAdInfo does not
        // change a helper that already exists. For example, calling getAdDownloadHelper before
        // setAdInfo builds the helper with a null adInfo.
        if (this.adDownloadHelper == null) {
            this.adDownloadHelper = new AdDownloadHelper(this.adInfo, null);
        }
        return this.adDownloadHelper;
    }

    /**
     * Unlike most methods here, this getter and the setters below skip the PatchProxy check.
     */
    public String getReportExtData() {
        return this.reportExtData;
    }

    /**
     * Returns void rather than this, so it cannot be used in a setter chain.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each setter returns this, e.g. obtain(ctx).setAdInfo(info).setActionType(type) fills two
     * fields in one expression.
     */
    public AdConvertConfig setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdConvertConfig setAdConvertListener(AdConvertListener adConvertListener) {
        this.adConvertListener = adConvertListener;
        return this;
    }

    /**
     * A helper set here replaces any helper that getAdDownloadHelper created lazily, and stops a
     * new one being built.
     */
    public AdConvertConfig setAdDownloadHelper(AdDownloadHelper adDownloadHelper) {
        this.adDownloadHelper = adDownloadHelper;
        return this;
    }

    public AdConvertConfig setAdInfo(KwaiAdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    /**
     * Passing false overrides the constructor's default of true.
     */
    public AdConvertConfig setAutoReportAdlogClick(boolean autoReportAdlogClick) {
        this.autoReportAdlogClick = autoReportAdlogClick;
        return this;
    }

    public AdConvertConfig setClientExtData(String clientExtData) {
        this.clientExtData = clientExtData;
        return this;
    }

    /**
     * Overrides the constructor's default of 1.
     */
    public AdConvertConfig setDeeplinkType(int deeplinkType) {
        this.deeplinkType = deeplinkType;
        return this;
    }

    public AdConvertConfig setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
        return this;
    }

    public AdConvertConfig setDisableMerchantPage(boolean disableMerchantPage) {
        this.disableMerchantPage = disableMerchantPage;
        return this;
    }

    public AdConvertConfig setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        return this;
    }

    public AdConvertConfig setIsLiveJump(boolean isLiveJump) {
        this.isLiveJump = isLiveJump;
        return this;
    }

    public AdConvertConfig setItemClickType(int itemClickType) {
        this.itemClickType = itemClickType;
        return this;
    }

    public AdConvertConfig setLocalConvertType(int localConvertType) {
        this.localConvertType = localConvertType;
        return this;
    }

    public AdConvertConfig setNaturePhotoId(String naturePhotoId) {
        this.naturePhotoId = naturePhotoId;
        return this;
    }

    public AdConvertConfig setNeedNotification(boolean needNotification) {
        this.needNotification = needNotification;
        return this;
    }

    public AdConvertConfig setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public AdConvertConfig setReportExtData(String reportExtData) {
        this.reportExtData = reportExtData;
        return this;
    }

    public AdConvertConfig setRetainCodeType(int retainCodeType) {
        this.retainCodeType = retainCodeType;
        return this;
    }

    public AdConvertConfig setShopItemId(String shopItemId) {
        this.shopItemId = shopItemId;
        return this;
    }

    public AdConvertConfig setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }

    public AdConvertConfig setWxSmallAppOriginId(String wxSmallAppOriginId) {
        this.wxSmallAppOriginId = wxSmallAppOriginId;
        return this;
    }

    public AdConvertConfig setWxSmallAppPath(String wxSmallAppPath) {
        this.wxSmallAppPath = wxSmallAppPath;
        return this;
    }
}
