/*
 * Loads one Kwai ad through the IBaseNativeAd interface and answers queries about it from the
 * stored AdResultData. A caller sets the AdScene with setAdScene first, then calls loadAd. loadAd
 * stamps the request time and, based on the scene's AdStyle, sends the request through
 * AdFeedLoader, through a component from ComponentsManager, or through TubeFeedAdNetworking via
 * fetchAdWithPosId. Every success path stores the AdResultData and the fill time before calling
 * onAdLoad, and getEcpm, getLlsid, getAdDesc, isValid and getLoadTime then read that shared state.
 * Many methods first ask PatchProxy and return its value whenever it is not the
 * PatchProxyResult.class marker.
 */
package com.kwai.theater.component.feedAd.loader;

import android.text.TextUtils;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener;
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData;
import com.kwai.kmp.sdk.platform.PlatformContext;
import com.kwai.kmp.sdk.platform.PlatformView;
import com.kwai.kmp.sdk.service.ad.AdScene;
import com.kwai.kmp.sdk.service.ad.AdStyle;
import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.banner.AdBannerComponent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdRequest;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdResponse;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KwaiNativeAd implements IBaseNativeAd {

    /**
     * Built once in the constructor and reused by every FEED-style load; no other line assigns it.
     */
    @NotNull
    private AdFeedLoader mAdFeedLoader;

    /**
     * Null until a load succeeds and again after destroy; getAdDesc, getEcpm and getLlsid check it
     * and its nested info for null, so an unloaded instance gives an empty string or 0 instead of
     * throwing.
     */
    @Nullable
    private AdResultData mAdResultData;
    /**
     * Wall-clock milliseconds stamped at the start of loadAd; getLoadTime subtracts it from
     * mFillTime.
     */
    private long mRequestTime;
    /**
     * Wall-clock milliseconds stamped when a response is stored; it measures load time and also
     * starts the cache-expiry clock that isValid compares against the configured durations.
     */
    private long mFillTime;
    /**
     * Public and unchecked, but getMAdInitData throws while it is null, so it must be set,
     * normally via setAdScene, before loadAd, getAdScene or any TubeFeedAdNetworking request.
     */
    public AdScene mAdInitData;

    public KwaiNativeAd() {
        if (PatchProxy.applyVoid(this, KwaiNativeAd.class, "1")) {
            return;
        }
        this.mAdFeedLoader = new AdFeedLoader();
    }

    /**
     * Sends a TubeFeedAdRequest for the given tube id and turns the first returned ad info into
     * this ad's result data. The page, sub-page and position ids come from the scene through
     * TubeFeedAdNetworking.createRequest, so the scene must already be set. Used by BANNER when
     * bannerAdUseCache is on, and by ACTION_TASK with an empty tube id.
     */
    private final void fetchAdWithPosId(
            @NotNull INativeAdLoadListener listener, @NotNull String tubeId) {
        // When PatchProxy reports true, the method ends here and its own body is skipped; the same
        // guard opens many methods below.
        if (PatchProxy.applyVoidTwoRefs(listener, tubeId, this, KwaiNativeAd.class, "5")) {
            return;
        }
        new TubeFeedAdNetworking(tubeId, this)
                .request(
                        new RequestListenerAdapter<TubeFeedAdRequest, TubeFeedAdResponse>() {
                            @Override
                            public void onSuccess(
                                    @NotNull TubeFeedAdRequest request,
                                    @NotNull TubeFeedAdResponse response) {
                                if (PatchProxy.applyVoidTwoRefs(
                                        request,
                                        response,
                                        this,
                                        getClass(),
                                        "1")) {
                                    return;
                                }
                                // An empty list or a null result from createAdResultData ends the
                                // call with the empty-data error.
                                if (!response.mAdInfoList.isEmpty()) {
                                    // Only the first ad info is used; any further entries in the
                                    // list are ignored.
                                    AdResultData adResultData =
                                            response.mAdInfoList.get(0).createAdResultData();
                                    if (adResultData != null) {
                                        // The type is stamped here because the object comes
                                        // straight from createAdResultData; the other load paths
                                        // store their result unchanged.
                                        adResultData.adType = AdType.KWAI.getType();
                                        // Data and fill time are stored before onAdLoad so that a
                                        // listener reading getEcpm or isValid inside the callback
                                        // sees this ad.
                                        KwaiNativeAd.this.setMAdResultData(adResultData);
                                        KwaiNativeAd.this.setMFillTime(System.currentTimeMillis());
                                        listener.onAdLoad();
                                        return;
                                    }
                                }
                                listener.onAdError(ErrorCode.ERROR_DATA_EMPTY.errorCode, ErrorCode.ERROR_DATA_EMPTY.msg);
                            }

                            @Override
                            public void onError(
                                    @NotNull TubeFeedAdRequest request,
                                    int errorCode,
                                    @Nullable String message) {
                                if (PatchProxy.applyVoidObjectIntObject(
                                        getClass(),
                                        "2",
                                        this,
                                        request,
                                        errorCode,
                                        message)) {
                                    return;
                                } else {
                                    // The network error code and message reach the caller
                                    // unchanged.
                                    listener.onAdError(errorCode, message);
                                }
                            }
                        });
    }

    /**
     * Parses the scene's position id. It falls back to the built-in default when the string is
     * null or empty, or when Long.parseLong throws. Example: "1200" gives 1200, while "12a" keeps
     * the default because the catch leaves id untouched.
     */
    final long convertPosId(String posId) {
        long id = 243561;
        Object result = PatchProxy.applyOneRefs(posId, this, KwaiNativeAd.class, "6");
        // A non-marker result from PatchProxy replaces the computed value; it is cast through
        // Number, so the supplied object must be numeric.
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (TextUtils.isEmpty(posId)) {
            return 243561;
        }
        try {
            id = Long.parseLong(posId);
        } catch (NumberFormatException ignored) {
        }
        return id;
    }

    /**
     * Same parsing rule as convertPosId, with its own default page id for null, empty or
     * non-numeric input.
     */
    final long convertPageId(String pageId) {
        long id = 100033849;
        Object result = PatchProxy.applyOneRefs(pageId, this, KwaiNativeAd.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (TextUtils.isEmpty(pageId)) {
            return 100033849;
        }
        try {
            id = Long.parseLong(pageId);
        } catch (NumberFormatException ignored) {
        }
        return id;
    }

    /**
     * Same parsing rule again for the sub-page id, again with its own default.
     */
    final long convertSubPageId(String subPageId) {
        long id = 100172668;
        Object result = PatchProxy.applyOneRefs(subPageId, this, KwaiNativeAd.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (TextUtils.isEmpty(subPageId)) {
            return 100172668;
        }
        try {
            id = Long.parseLong(subPageId);
        } catch (NumberFormatException ignored) {
        }
        return id;
    }

    /**
     * Only drops the result data; the scene and timestamps stay. Afterwards getEcpm and getLlsid
     * return 0 and getAdDesc returns an empty string.
     */
    @Override
    public void destroy() {
        this.mAdResultData = null;
    }

    /**
     * Prefers the ad title and falls back to the description. The empty string is returned when
     * the data, its Kwai info or its base info is missing, or when both texts are null.
     */
    @Override
    @NotNull
    public String getAdDesc() {
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        String adDesc = "";
        AdResultData adResultData = this.mAdResultData;
        if (!(adResultData == null || adResultData.mKwaiAdInfo == null
                || (adBaseInfo2 = adResultData.mKwaiAdInfo.adBaseInfo) == null)) {
            String title = adBaseInfo2.adTitle;
            if (title == null) {
                title = adBaseInfo2.adDescription;
            }
            if (title != null) {
                adDesc = title;
            }
        }
        return adDesc;
    }

    /**
     * Returns the scene given to setAdScene, so it throws IllegalStateException until one is set.
     */
    @Override
    @NotNull
    public AdScene getAdScene() {
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "12");
        if (result != PatchProxyResult.class) {
            return (AdScene) result;
        } else {
            return getMAdInitData();
        }
    }

    /**
     * Reads the ecpm from the base info; 0 means no loaded data, or missing Kwai or base info.
     */
    @Override
    public long getEcpm() {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        AdResultData adResultData = this.mAdResultData;
        if (adResultData == null || adResultData.mKwaiAdInfo == null
                || (adBaseInfo2 = adResultData.mKwaiAdInfo.adBaseInfo) == null) {
            return 0;
        }
        return adBaseInfo2.ecpm;
    }

    /**
     * Applies the scene's bid discount to the ecpm and truncates with the long cast: ecpm 999 with
     * discount 0.5 gives 499.5, returned as 499. Requires the scene to be set even when no ad is
     * loaded.
     */
    @Override
    public long getEcpmForBid() {
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        } else {
            return (long) (getEcpm() * getAdScene().getBidDiscount());
        }
    }

    /**
     * Same null chain as getEcpm, returning the base info's llsid or 0.
     */
    @Override
    public long getLlsid() {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        AdResultData adResultData = this.mAdResultData;
        if (adResultData == null || adResultData.mKwaiAdInfo == null
                || (adBaseInfo2 = adResultData.mKwaiAdInfo.adBaseInfo) == null) {
            return 0;
        }
        return adBaseInfo2.llsid;
    }

    /**
     * Elapsed milliseconds from the request stamp to the fill stamp; a request at 10000 and a fill
     * at 10350 give 350. Only meaningful after a load has succeeded, since only the success paths
     * here set mFillTime.
     */
    @Override
    public long getLoadTime() {
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "13");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        } else {
            return this.mFillTime - getMRequestTime();
        }
    }

    /**
     * Called by getAdScene, loadAd and TubeFeedAdNetworking.createRequest, so all three share this
     * unset-scene failure.
     */
    @NotNull
    public final AdScene getMAdInitData() {
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "2");
        if (result != PatchProxyResult.class) {
            return (AdScene) result;
        } else {
            AdScene adScene = this.mAdInitData;
            if (adScene != null) {
                return adScene;
            } else {
                // the scene must be set through setAdScene before use
                throw new IllegalStateException("mAdInitData has not been initialized");
            }
        }
    }

    @Nullable
    public final AdResultData getMAdResultData() {
        return this.mAdResultData;
    }

    public final long getMFillTime() {
        return this.mFillTime;
    }

    @Override
    public long getMRequestTime() {
        return this.mRequestTime;
    }

    /**
     * Builds a new NativeAdData on each call; nothing from the loaded ad is copied into it here.
     */
    @Override
    @NotNull
    public NativeAdData getNativeAdData() {
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "10");
        if (result != PatchProxyResult.class) {
            return (NativeAdData) result;
        } else {
            return new NativeAdData();
        }
    }

    /**
     * Hands out the same AdResultData object as getMAdResultData, typed as Object for the
     * interface, or null when nothing is loaded.
     */
    @Override
    @Nullable
    public Object getOriginAdData() {
        return this.mAdResultData;
    }

    /**
     * Combines two freshness checks that share the fill time. The first requires data. When the
     * Kwai info exists, it also needs that info to be unused and younger than
     * kwaiAdCacheValidDuration. If AdResultDataHelper yields a default template, the ad must also
     * pass the first check, have that template unused, and be younger than
     * kwaiUnionAdCacheValidDuration. Example: an unused ad with a template, filled 5000 ms ago,
     * with durations of 60000 and 3000, fails the second limit and returns false.
     */
    @Override
    public boolean isValid() {
        boolean hasData;
        boolean valid;
        Object result = PatchProxy.apply(this, KwaiNativeAd.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        AdResultData adResultData = this.mAdResultData;
        if (adResultData != null) {
            hasData = true;
        } else {
            hasData = false;
        }
        // Data without Kwai info counts as valid at this stage, because valid simply takes
        // hasData.
        if (adResultData == null || adResultData.mKwaiAdInfo == null) {
            valid = hasData;
        } else if (hasData && !adResultData.mKwaiAdInfo.hasUsed && System.currentTimeMillis() - this.mFillTime < ConfigManagerSingle.Companion.getInstance().kwaiAdCacheValidDuration()) {
            valid = true;
        } else {
            valid = false;
        }
        // The template check can only narrow the first result: with no template the first result
        // stands, otherwise both checks must hold.
        AdTemplate defaultAdTemplate = AdResultDataHelper.getDefaultAdTemplate(this.mAdResultData);
        return defaultAdTemplate != null ? (!valid || defaultAdTemplate.hasUsed || System.currentTimeMillis() - this.mFillTime >= ConfigManagerSingle.Companion.getInstance().kwaiUnionAdCacheValidDuration()) ? false : true : valid;
    }

    @Override
    public void loadAd(@NotNull PlatformContext context, @NotNull INativeAdLoadListener listener) {
        if (!PatchProxy.applyVoidTwoRefs(context, listener, this, KwaiNativeAd.class, "4")) {
            // Stamped first so getLoadTime covers the whole request. The scene read on the next
            // line throws if setAdScene was not called.
            setMRequestTime(System.currentTimeMillis());
            AdStyle adStyle = getMAdInitData().getAdStyle();
            // Each style reports exactly one outcome through the listener.
            switch (adStyle) {
                // Requests exactly one ad for the tube through AdFeedLoader, with the real-time
                // feed jump source and setRequestKwaiAd(true).
                case FEED: {
                    Map<String, Object> extra = getMAdInitData().getExtra();
                    Object rawTubeId = extra != null ? extra.get("tubeId") : null;
                    // Extra values are type-checked with instanceof, so a tubeId stored as a
                    // non-string counts as missing.
                    String tubeId = rawTubeId instanceof String ? (String) rawTubeId : null;
                    // A missing tubeId fails at once with code 98 and sends nothing.
                    if (tubeId == null) {
                        listener.onAdError(98, "tubeId不存在");
                        return;
                    }
                    AdRequestParam requestKwaiAd = AdRequestParam.Companion.obtain().setRequestKwaiAd(true);
                    TubeParam tubeParam = TubeParam.obtain().setJumpSource(FeedJumpSource.FEED_REAL_TIME_REQUEST.value).setTubeId(tubeId);
                    TubeAdParam adNum = TubeAdParam.obtain().setAdNum(1);
                    AdRequestParam adRequestParam =
                            requestKwaiAd.setTubeParam(tubeParam).setTubeAdParam(adNum);
                    AdFeedLoader adFeedLoader = this.mAdFeedLoader;
                    adFeedLoader.requestAd(adRequestParam, new AdRequestListener<AdResultData>() {
                        @Override
                        public void onError(int errorCode, @Nullable String message) {
                            if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, message)) {
                                return;
                            }
                            listener.onAdError(errorCode, message);
                        }

                        @Override
                        public void onSuccess(@NotNull AdResultData resultData) {
                            if (PatchProxy.applyVoidOneRefs(resultData, this, getClass(), "1")) {
                                return;
                            }
                            KwaiNativeAd.this.setMAdResultData(resultData);
                            KwaiNativeAd.this.setMFillTime(System.currentTimeMillis());
                            listener.onAdLoad();
                        }
                    });
                    return;
                }
                // Needs no tubeId; a novelAdType that is absent or not an Integer is sent as 0.
                case NOVEL_BANNER: {
                    Map<String, Object> extra = getMAdInitData().getExtra();
                    Object rawNovelAdType = extra != null ? extra.get("novelAdType") : null;
                    Integer novelAdType = rawNovelAdType instanceof Integer ? (Integer) rawNovelAdType : null;
                    ComponentsManager.get(NovelHomeComponent.class).loadKwaiAd(novelAdType != null ? novelAdType.intValue() : 0, new AdRequestListener<AdResultData>() {
                        @Override
                        public void onError(int errorCode, @Nullable String message) {
                            if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, message)) {
                                return;
                            }
                            listener.onAdError(errorCode, message);
                        }

                        @Override
                        public void onSuccess(@NotNull AdResultData resultData) {
                            if (PatchProxy.applyVoidOneRefs(resultData, this, getClass(), "1")) {
                                return;
                            }
                            KwaiNativeAd.this.setMAdResultData(resultData);
                            KwaiNativeAd.this.setMFillTime(System.currentTimeMillis());
                            listener.onAdLoad();
                        }
                    });
                    return;
                }
                // The bannerAdUseCache switch picks the path: when on, the tube feed request made
                // by fetchAdWithPosId; when off, the AdBannerComponent loader.
                case BANNER: {
                    Map<String, Object> extra = getMAdInitData().getExtra();
                    Object rawTubeId = extra != null ? extra.get("tubeId") : null;
                    String tubeId = rawTubeId instanceof String ? (String) rawTubeId : null;
                    if (tubeId == null) {
                        listener.onAdError(98, "tubeId不存在");
                        return;
                    } else if (SdkConfigManager.getBooleanConfig(ConfigList.bannerAdUseCache)) {
                        fetchAdWithPosId(listener, tubeId);
                        return;
                    } else {
                        ComponentsManager.get(AdBannerComponent.class).loadAdBanner(tubeId,
                                new AdRequestListener<AdResultData>() {
                                    @Override
                                    public void onError(int errorCode, @Nullable String message) {
                                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, message)) {
                                            return;
                                        }
                                        listener.onAdError(errorCode, message);
                                    }

                                    @Override
                                    public void onSuccess(@NotNull AdResultData resultData) {
                                        if (PatchProxy.applyVoidOneRefs(resultData, this, getClass(), "1")) {
                                            return;
                                        }
                                        KwaiNativeAd.this.setMAdResultData(resultData);
                                        KwaiNativeAd.this.setMFillTime(System.currentTimeMillis());
                                        listener.onAdLoad();
                                    }
                                });
                        return;
                    }
                }
                case REWARD: {
                    Map<String, Object> extra = getMAdInitData().getExtra();
                    Object rawTubeId = extra != null ? extra.get("tubeId") : null;
                    String tubeId = rawTubeId instanceof String ? (String) rawTubeId : null;
                    // Unlike the other styles, tubeId may be null here; a posId that is not a
                    // number fails with code 98 without sending a request.
                    long posId;
                    try {
                        // A null position id also lands in the catch, since Long.parseLong throws
                        // NumberFormatException for null.
                        posId = Long.parseLong(getAdScene().getPosId());
                    } catch (NumberFormatException e) {
                        listener.onAdError(98, "posId不存在");
                        return;
                    }
                    // RewardAdLoadListener performs the same store-then-notify steps as the inline
                    // listeners of the other styles.
                    ComponentsManager.get(RewardAdComponent.class).loadKwaiReward(posId, tubeId,
                            new RewardAdLoadListener(listener, this));
                    return;
                }
                // Uses the tube feed request with an empty tube id, so the request carries only
                // the scene's converted page, sub-page and position ids.
                case ACTION_TASK:
                    fetchAdWithPosId(listener, "");
                    return;
                // Any other style fails with code 98 and sends no request.
                default:
                    listener.onAdError(98, "adStyle不存在");
                    return;
            }
        }
    }

    /**
     * Bidding results and video events are not tracked by this class; this and the following
     * report callbacks do nothing.
     */
    @Override
    public void reportBiddingWinLoss(int code, @Nullable String message) {
    }

    @Override
    public void reportVideoFailed(long position, int errorCode, int extraCode) {
    }

    @Override
    public void reportVideoFinish(long position) {
    }

    @Override
    public void reportVideoPause(long position) {
    }

    @Override
    public void reportVideoResume(long position) {
    }

    @Override
    public void reportVideoStart() {
    }

    /**
     * Binds no views by itself: it returns false unless PatchProxy supplies a Boolean.
     */
    @Override
    public boolean registerViewForInteraction(@NotNull PlatformView convertView, @NotNull List<? extends PlatformView> clickViews, @NotNull List<? extends PlatformView> creativeViews, @NotNull INativeAdInteractionListener interactionListener, @NotNull INativeAdDownloadListener downloadListener) {
        if (PatchProxy.isSupport(KwaiNativeAd.class)) {
            Object result = PatchProxy.apply(new Object[]{convertView, clickViews, creativeViews, interactionListener, downloadListener}, this, KwaiNativeAd.class, "16");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
        }
        return false;
    }

    /**
     * Must run before loadAd; it only forwards to setMAdInitData, which stores the scene by
     * reference.
     */
    @Override
    public void setAdScene(@NotNull AdScene adScene) {
        if (!PatchProxy.applyVoidOneRefs(adScene, this, KwaiNativeAd.class, "11")) {
            setMAdInitData(adScene);
        }
    }

    public final void setMAdInitData(@NotNull AdScene adScene) {
        if (!PatchProxy.applyVoidOneRefs(adScene, this, KwaiNativeAd.class, "3")) {
            this.mAdInitData = adScene;
        }
    }

    /**
     * Called by every success path; passing null has the same effect as destroy.
     */
    public final void setMAdResultData(@Nullable AdResultData adResultData) {
        this.mAdResultData = adResultData;
    }

    public final void setMFillTime(long fillTime) {
        this.mFillTime = fillTime;
    }

    /**
     * loadAd overwrites this on each call, so a value set here beforehand is lost once loading
     * starts.
     */
    @Override
    public void setMRequestTime(long requestTime) {
        this.mRequestTime = requestTime;
    }

    /**
     * The given bid ecpm is ignored; getEcpmForBid derives its own value from the loaded ecpm and
     * the scene.
     */
    @Override
    public void setBidEcpm(long ecpm) {
    }

    @Override
    public void unregisterView() {
    }

    /**
     * No custom video view is offered; callers receive null.
     */
    @Override
    @Nullable
    public PlatformView getCustomVideoView() {
        return null;
    }
}
