/*
 * Base for third-party native feed ads: it holds the ad scene, the ad payload, request and fill
 * times and an optional custom player view, and answers the SDK's IBaseNativeAd calls from them.
 * The scene must be stored first, because most methods read it through getMAdScene, which throws
 * while it is unset. setupNativeAdData copies host ad fields into a NativeAdData, and
 * getOriginAdData later turns that payload into an AdResultData carrying a ThirdAdInfo. The report
 * methods send request start, fill and failure events, adding feed-monitor events when the scene
 * style is FEED. registerViewForInteraction unwraps PlatformViews, wraps the listeners and hands
 * everything to the subclass's innerRegisterViewForInteraction.
 */
package com.kwai.theater.component.kmp.ad.native_;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData;
import com.kwai.kmp.sdk.platform.PlatformView;
import com.kwai.kmp.sdk.service.ad.AdScene;
import com.kwai.kmp.sdk.service.ad.AdStyle;
import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseThirdNativeAd implements IBaseNativeAd {
    /**
     * Set only through setMFillTime; getLoadTime subtracts mRequestTime from it, and it stays 0 if
     * never set.
     */
    private long mFillTime;
    /**
     * The report methods subtract this from System.currentTimeMillis(), so it is compared against
     * epoch milliseconds.
     */
    private long mRequestTime;

    /**
     * Null until setupNativeAdData or setMNativeAdData stores a payload; getNativeAdData then
     * substitutes an empty NativeAdData, while getEcpm and reportLoadSuccess fall back to an eCPM
     * of 0.
     */
    @Nullable
    private NativeAdData mNativeAdData;
    /**
     * mPhotoId and mCreativeId are overwritten with new random values on every getOriginAdData
     * call, so they hold the ids of the most recent result.
     */
    private long mPhotoId;
    private long mCreativeId;

    /**
     * Unset after construction; getMAdScene throws until setAdScene or setMAdScene stores a scene.
     */
    public AdScene mAdScene;

    /**
     * Assigned by setupNativeAdData only when the host supports API 22; getCustomVideoView wraps
     * it and getOriginAdData copies it into the result.
     */
    @Nullable
    private View mCustomPlayerView;

    /**
     * Maps an ad type number to a fixed source label for request reports by testing the AdType
     * constants in order; a type matching none of them gives "UNKNOWN".
     */
    private String adSourceFromType(int type) {
        // When PatchProxy returns anything other than the PatchProxyResult.class marker, that
        // value becomes the result and the body is skipped; the same guard opens most methods
        // below.
        Object result = PatchProxy.applyInt(BaseThirdNativeAd.class, "18", this, type);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (type == AdType.BQT.getType()) {
            return "BAIDU";
        }
        if (type == AdType.CSJ.getType()) {
            return "BYTEDANCE";
        }
        if (type == AdType.YLH.getType()) {
            return "TENCENT";
        }
        if (type == AdType.KWAI.getType()) {
            return "KWAI";
        }
        if (type == AdType.UNION.getType()) {
            return "UNION";
        }
        if (type == AdType.SIGMOB.getType()) {
            return "SIGMOB";
        }
        return "UNKNOWN";
    }

    /**
     * Produces the label stored as the payload's adTypeStr; it checks fewer types than
     * adSourceFromType, so two types that get a source label there map to "UNKNOWN" here.
     */
    private String adTypeStrFromType(int type) {
        Object result = PatchProxy.applyInt(BaseThirdNativeAd.class, "19", this, type);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (type == AdType.BQT.getType()) {
            return "百青藤";
        }
        if (type == AdType.CSJ.getType()) {
            return "穿山甲";
        }
        if (type == AdType.YLH.getType()) {
            return "优量汇";
        }
        if (type == AdType.SIGMOB.getType()) {
            return "sigmob";
        }
        return "UNKNOWN";
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    @NotNull
    public String getAdDesc() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Prefers the title, then the description, e.g. a null title and desc "Sale" give "Sale",
        // and both null give an empty string, so callers never get null; an empty but non-null
        // title is returned as is.
        String title = getNativeAdData().getTitle();
        if (title == null) {
            title = getNativeAdData().getDesc();
            if (title == null) {
                return "";
            }
        }
        return title;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    @NotNull
    public AdScene getAdScene() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "4");
        if (result != PatchProxyResult.class) {
            return (AdScene) result;
        }
        return getMAdScene();
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    @Nullable
    public PlatformView getCustomVideoView() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "10");
        if (result != PatchProxyResult.class) {
            return (PlatformView) result;
        }
        // A new PlatformView is created on every call, so callers get distinct wrappers around the
        // same View; null means no custom player view was stored.
        if (mCustomPlayerView != null) {
            PlatformView platformView = new PlatformView();
            platformView.setNativeView(mCustomPlayerView);
            return platformView;
        }
        return null;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public long getEcpm() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        NativeAdData nativeAdData = this.mNativeAdData;
        // Reads the field directly rather than via getNativeAdData, giving 0 when no payload is
        // set.
        return nativeAdData != null ? nativeAdData.getEcpm() : 0L;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public long getEcpmForBid() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Scales the raw eCPM by the scene's bid discount and the cast truncates toward zero, e.g.
        // eCPM 999 with discount 0.5 gives 499.5, which becomes 499.
        return (long) (getEcpm() * getAdScene().getBidDiscount());
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public long getLlsid() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // The value is the scene's ad type number widened to long, so ads of the same type return
        // equal values; it throws if no scene is set.
        return getAdScene().getAdType().getType();
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public long getLoadTime() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Fill time minus request time, e.g. request 1000 and fill 1350 give 350; if the fill time
        // was never set it stays 0 and the result is negative for any positive request time.
        return this.mFillTime - getMRequestTime();
    }

    @NotNull
    public final AdScene getMAdScene() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "1");
        if (result != PatchProxyResult.class) {
            return (AdScene) result;
        }
        // Reading this before setAdScene finds mAdScene unset; the code then throws Kotlin's
        // UninitializedPropertyAccessException with the field name instead of returning a scene.
        AdScene adScene = this.mAdScene;
        if (adScene != null) {
            return adScene;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdScene");
        return null;
    }

    public final long getMCreativeId() {
        return this.mCreativeId;
    }

    @Nullable
    public final View getMCustomPlayerView() {
        return this.mCustomPlayerView;
    }

    public final long getMFillTime() {
        return this.mFillTime;
    }

    @Nullable
    public final NativeAdData getMNativeAdData() {
        return this.mNativeAdData;
    }

    public final long getMPhotoId() {
        return this.mPhotoId;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public long getMRequestTime() {
        return this.mRequestTime;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    @NotNull
    public NativeAdData getNativeAdData() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "8");
        if (result != PatchProxyResult.class) {
            return (NativeAdData) result;
        }
        NativeAdData nativeAdData = this.mNativeAdData;
        // A missing payload yields a fresh empty NativeAdData on each call, not a stored one, so
        // changes made to that object are not kept.
        return nativeAdData == null ? new NativeAdData() : nativeAdData;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    @Nullable
    public Object getOriginAdData() {
        Object result = PatchProxy.apply(this, BaseThirdNativeAd.class, "5");
        if (result != PatchProxyResult.class) {
            return result;
        }
        // Returns null without building anything, and without drawing new ids, when isValid() is
        // false.
        if (!isValid()) {
            return null;
        }
        AdResultData adResultData = new AdResultData();
        // getMAdScene throws here if no scene was set, before any result is built.
        adResultData.adType = getMAdScene().getAdType().getType();
        NativeAdData nativeAdData = getNativeAdData();
        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
        thirdAdInfo.title = nativeAdData.getTitle();
        thirdAdInfo.desc = nativeAdData.getDesc();
        thirdAdInfo.iconUrl = nativeAdData.getIconUrl();
        thirdAdInfo.imageUrl = nativeAdData.getImageUrl();
        thirdAdInfo.imageHeight = nativeAdData.getImageHeight();
        thirdAdInfo.imageWidth = nativeAdData.getImageWidth();
        thirdAdInfo.videoDuration = nativeAdData.getVideoDuration();
        thirdAdInfo.videoUrl = nativeAdData.getVideoUrl();
        thirdAdInfo.buttonText = nativeAdData.getButtonText();
        thirdAdInfo.ecpm = nativeAdData.getEcpm();
        thirdAdInfo.isDownloadAd = nativeAdData.isDownloadAd();
        thirdAdInfo.adExt = nativeAdData.getAdExt();
        thirdAdInfo.adType = nativeAdData.getAdType();
        thirdAdInfo.adTypeStr = nativeAdData.getAdTypeStr();
        thirdAdInfo.isLiveAd = nativeAdData.isLiveAd();
        thirdAdInfo.customPlayerView = mCustomPlayerView;
        thirdAdInfo.sessionId = nativeAdData.getSessionId();
        thirdAdInfo.posId = getAdScene().getPosId();
        thirdAdInfo.adExt = nativeAdData.getAdExt();
        // The source is copied only when the host API version is 24 or higher, the same gate
        // setupNativeAdData uses when filling it.
        if (AppEnv.HOST_API_VERSION >= 24) {
            thirdAdInfo.source = nativeAdData.getSource();
        }
        thirdAdInfo.discountFactor = getAdScene().getBidDiscount();
        // Random ids in the range 0 to Integer.MAX_VALUE - 1 are drawn on every call and kept in
        // the fields as well as the result, so two calls give the same ad different ids.
        this.mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
        this.mPhotoId = new Random().nextInt(Integer.MAX_VALUE);
        thirdAdInfo.creativeId = this.mCreativeId;
        thirdAdInfo.photoId = this.mPhotoId;
        // The result keeps a reference back to this ad object.
        thirdAdInfo.nativeAd = this;
        thirdAdInfo.requestExternalAdvertisingId = nativeAdData.getRequestId();
        adResultData.setThirdAdInfo(thirdAdInfo);
        return adResultData;
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public void reportBiddingWinLoss(int code, @Nullable String msg) {
    }

    /**
     * Reports a failed load: FEED scenes also go to the feed monitor with the time elapsed since
     * mRequestTime, and every style then sends a request-fail report with eCPM 0, session and
     * random request ids from UnionRewardMonitor and the scene's bid discount.
     */
    public final void reportLoadFailed(int errorCode, @Nullable String errorMsg) {
        if (PatchProxy.applyVoidIntObject(BaseThirdNativeAd.class, "16", this, errorCode, errorMsg)) {
            return;
        }
        if (getAdScene().getAdStyle() == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(getAdScene().getAdType().getType(), errorCode, errorMsg, System.currentTimeMillis() - getMRequestTime(), null);
        }
        AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder(adSourceFromType(getAdScene().getAdType().getType()), getAdScene().getPosId(), 0L).sessionId(UnionRewardMonitor.getRewardSessionId()).randomRequestId(UnionRewardMonitor.getRandomRequestId()).build().setDiscountFactor(getAdScene().getBidDiscount()));
    }

    /**
     * Reports a load start; the feed monitor receives a one-element list holding the scene's ad
     * type, and the general request report always uses eCPM 0.
     */
    public final void reportLoadStart() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd.class, "15")) {
            return;
        }
        List<Integer> adTypes = CollectionsKt.listOf(getAdScene().getAdType().getType());
        if (getAdScene().getAdStyle() == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdUnionFeedAdRequestStart(adTypes, getAdScene().getAdType().getType(), null);
        }
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder(adSourceFromType(getAdScene().getAdType().getType()), getAdScene().getPosId(), 0L).sessionId(UnionRewardMonitor.getRewardSessionId()).randomRequestId(UnionRewardMonitor.getRandomRequestId()).build().setDiscountFactor(getAdScene().getBidDiscount()));
    }

    /**
     * Reports a successful fill: the feed monitor (FEED scenes only) and the fill report both use
     * the payload's eCPM, or 0 when none is set, and the fill report adds the payload's request
     * id, or null without a payload.
     */
    public final void reportLoadSuccess() {
        if (PatchProxy.applyVoid(this, BaseThirdNativeAd.class, "17")) {
            return;
        }
        // Stays 0 when no payload is stored, so the fill report then carries eCPM 0.
        long ecpm = 0;
        if (getAdScene().getAdStyle() == AdStyle.FEED) {
            int type = getAdScene().getAdType().getType();
            long costTime = System.currentTimeMillis() - getMRequestTime();
            NativeAdData nativeAdData = this.mNativeAdData;
            ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(type, costTime, nativeAdData != null ? nativeAdData.getEcpm() : 0L, null);
        }
        String adSource = adSourceFromType(getAdScene().getAdType().getType());
        String posId = getAdScene().getPosId();
        NativeAdData nativeAdData2 = this.mNativeAdData;
        if (nativeAdData2 != null) {
            ecpm = nativeAdData2.getEcpm();
        }
        AdThirdReportManager.AdReportParamsBuilder builder = AdThirdReportManager.createReportParamsBuilder(adSource, posId, ecpm).sessionId(UnionRewardMonitor.getRewardSessionId()).randomRequestId(UnionRewardMonitor.getRandomRequestId());
        NativeAdData nativeAdData3 = this.mNativeAdData;
        AdThirdReportManager.reportAdRequestFillTask(builder.setRequestExternalAdvertisingId(nativeAdData3 != null ? nativeAdData3.getRequestId() : null).build().setDiscountFactor(getAdScene().getBidDiscount()));
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public void setAdScene(@NotNull AdScene adScene) {
        if (PatchProxy.applyVoidOneRefs(adScene, this, BaseThirdNativeAd.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(adScene, "adScene");
        setMAdScene(adScene);
    }

    public final void setMAdScene(@NotNull AdScene adScene) {
        if (PatchProxy.applyVoidOneRefs(adScene, this, BaseThirdNativeAd.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(adScene, "<set-?>");
        this.mAdScene = adScene;
    }

    public final void setMCreativeId(long creativeId) {
        this.mCreativeId = creativeId;
    }

    public final void setMCustomPlayerView(@Nullable View view) {
        this.mCustomPlayerView = view;
    }

    public final void setMFillTime(long fillTime) {
        this.mFillTime = fillTime;
    }

    public final void setMNativeAdData(@Nullable NativeAdData nativeAdData) {
        this.mNativeAdData = nativeAdData;
    }

    public final void setMPhotoId(long photoId) {
        this.mPhotoId = photoId;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public void setMRequestTime(long requestTime) {
        this.mRequestTime = requestTime;
    }

    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public void setBidEcpm(long ecpm) {
    }

    /**
     * Builds a new NativeAdData from the host fields and installs it only at the end, so the
     * previous payload stays in place until the copy is complete; the scene must already be set
     * because the ad type and its label come from it.
     */
    public final void setupNativeAdData(@NotNull HostUnionFeedAdData hostUnionFeedAdData) {
        if (PatchProxy.applyVoidOneRefs(hostUnionFeedAdData, this, BaseThirdNativeAd.class, "12")) {
            return;
        }
        Intrinsics.checkNotNullParameter(hostUnionFeedAdData, "hostUnionFeedAdData");
        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.setTitle(hostUnionFeedAdData.title);
        nativeAdData.setDesc(hostUnionFeedAdData.desc);
        nativeAdData.setIconUrl(hostUnionFeedAdData.iconUrl);
        nativeAdData.setImageUrl(hostUnionFeedAdData.imageUrl);
        nativeAdData.setVideoDuration(hostUnionFeedAdData.videoDuration);
        nativeAdData.setVideoUrl(hostUnionFeedAdData.videoUrl);
        nativeAdData.setButtonText(hostUnionFeedAdData.buttonText);
        nativeAdData.setEcpm(hostUnionFeedAdData.ecpm);
        nativeAdData.setDownloadAd(hostUnionFeedAdData.isDownloadAd);
        nativeAdData.setAdExt(hostUnionFeedAdData.adExt);
        nativeAdData.setAdType(getAdScene().getAdType().getType());
        nativeAdData.setImageWidth(hostUnionFeedAdData.imageWidth);
        nativeAdData.setImageHeight(hostUnionFeedAdData.imageHeight);
        nativeAdData.setAdTypeStr(adTypeStrFromType(getAdScene().getAdType().getType()));
        if (AppEnv.HOST_API_VERSION >= 24) {
            nativeAdData.setSource(hostUnionFeedAdData.source);
        }
        // The live flag and custom player view are copied only on hosts supporting API 22;
        // otherwise mCustomPlayerView keeps whatever value it had before.
        if (AppEnv.isHostApiSupport(22)) {
            nativeAdData.setLiveAd(hostUnionFeedAdData.isLiveAd);
            this.mCustomPlayerView = hostUnionFeedAdData.adView;
        }
        Map<String, String> map = hostUnionFeedAdData.adExt;
        // The request id is read from the adExt map under "adRequestId"; a null map or a missing
        // key leaves it null.
        nativeAdData.setRequestId(map != null ? map.get("adRequestId") : null);
        // The session id is the current time in milliseconds as a string, so each setup call
        // produces a new one.
        nativeAdData.setSessionId(String.valueOf(System.currentTimeMillis()));
        Logger.d("BaseThirdNativeAd", "setupNativeAdData imageUrl=" + nativeAdData.getImageUrl() + " imageWidth=" + nativeAdData.getImageWidth() + " imageHeight=" + nativeAdData.getImageHeight());
        this.mNativeAdData = nativeAdData;
    }

    /**
     * Returns false without registering anything when the convert view's native view is null or
     * not a ViewGroup; otherwise the result is whatever innerRegisterViewForInteraction returns.
     */
    @Override // com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
    public boolean registerViewForInteraction(@NotNull PlatformView convertView, @NotNull List<? extends PlatformView> clickViews, @NotNull List<? extends PlatformView> creativeViews, @NotNull INativeAdInteractionListener interactionListener, @NotNull INativeAdDownloadListener downloadListener) {
        if (PatchProxy.isSupport(BaseThirdNativeAd.class)) {
            Object result = PatchProxy.apply(new Object[]{convertView, clickViews, creativeViews, interactionListener, downloadListener}, this, BaseThirdNativeAd.class, "11");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
        }
        Intrinsics.checkNotNullParameter(convertView, "convertView");
        Intrinsics.checkNotNullParameter(clickViews, "clickViews");
        Intrinsics.checkNotNullParameter(creativeViews, "creativeViews");
        Intrinsics.checkNotNullParameter(interactionListener, "interactionListener");
        Intrinsics.checkNotNullParameter(downloadListener, "downloadListener");
        View nativeView = convertView.getNativeView();
        ViewGroup viewGroup = nativeView instanceof ViewGroup ? (ViewGroup) nativeView : null;
        if (viewGroup == null) {
            return false;
        }
        // Click and creative lists skip entries whose native view is null, so the lists passed on
        // can be shorter than the input, e.g. three click views with one null give a list of two.
        ArrayList arrayList = new ArrayList();
        for (PlatformView platformView2 : clickViews) {
            View view = platformView2.getNativeView();
            if (view != null) {
                arrayList.add(view);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (PlatformView platformView3 : creativeViews) {
            View view2 = platformView3.getNativeView();
            if (view2 != null) {
                arrayList2.add(view2);
            }
        }
        // The SDK listeners are wrapped in host-type adapters that forward every event to them, so
        // the subclass only deals with the host listener types.
        BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1 nativeInteractionListener = new BaseThirdNativeAd$registerViewForInteraction$nativeInteractionListener$1(interactionListener);
        BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1 nativeDownloadListener = new BaseThirdNativeAd$registerViewForInteraction$nativeDownloadListener$1(downloadListener);
        return innerRegisterViewForInteraction(viewGroup, arrayList, arrayList2, nativeInteractionListener, nativeDownloadListener);
    }

    /**
     * Implemented per ad source to bind the container, click views, creative views and listeners;
     * its boolean is returned unchanged by registerViewForInteraction.
     */
    public abstract boolean innerRegisterViewForInteraction(@NotNull ViewGroup viewGroup,
                                                            @NotNull List<? extends View> list4,
                                                            @NotNull List<? extends View> list5,
                                                            @NotNull FeedAdInteractionListener adInteractionListener,
                                                            @NotNull FeedAdDownloadListener feedAdDownLoadListener);

    public BaseThirdNativeAd() {
    }
}
