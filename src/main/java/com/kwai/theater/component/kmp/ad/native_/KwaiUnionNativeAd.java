/*
 * Wraps one ad load from the union ad network behind the IBaseNativeAd interface. loadAd reads the
 * AdScene given to setAdScene, builds a SceneImpl from its position id and style, and sends the
 * request through AdNetworking. On the UI thread it then either stores the AdResultData and fill
 * time and calls onAdLoad, or calls onAdError. The stored result feeds the description, eCPM,
 * llsid and origin-data getters, while isValid and getLoadTime use the request and fill
 * timestamps. Most methods first ask PatchProxy for a replacement result and return it instead of
 * running their body when one is given.
 */
package com.kwai.theater.component.kmp.ad.native_;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener;
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData;
import com.kwai.kmp.sdk.platform.PlatformContext;
import com.kwai.kmp.sdk.platform.PlatformView;
import com.kwai.kmp.sdk.service.ad.AdScene;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.AdNetworking;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import java.util.List;

import org.json.JSONException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KwaiUnionNativeAd implements IBaseNativeAd {
    @NotNull
    public static final Companion Companion;
    @NotNull
    private static final String TAG;
    /**
     * Null until a load succeeds with a first template, and null again after destroy; every getter
     * that reads it returns an empty or zero value while it is null.
     */
    @Nullable
    private AdResultData mAdResultData;
    /**
     * Must be set through setAdScene before loadAd, getAdScene or getEcpmForBid, because
     * getMAdScene throws while it is null.
     */
    public AdScene mAdScene;
    /**
     * Wall-clock millis at which a result was stored; it stays 0 until the first successful load.
     */
    long mFillTime;
    private long mRequestTime;

    static {
        Companion = new Companion();
        TAG = "KwaiUnionNativeAd";
    }

    @Override
    public void destroy() {
        // Once cleared, isValid returns false, getEcpm returns 0 and getAdDesc returns an empty
        // string.
        this.mAdResultData = null;
    }

    @NotNull
    @Override
    public String getAdDesc() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "6");
        if (patch != PatchProxyResult.class) {
            return (String) patch;
        }

        AdResultData mAdResultData = this.mAdResultData;
        if (mAdResultData == null) {
            return "";
        }

        // Reads the title from the default template, whereas getEcpm reads the first template.
        AdTemplate defaultAdTemplate = AdResultDataHelper.getDefaultAdTemplate(mAdResultData);
        return AdTemplateHelper.getAdTitle(defaultAdTemplate);
    }

    @NotNull
    @Override
    public AdScene getAdScene() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "4");
        if (patch != PatchProxyResult.class) {
            return (AdScene) patch;
        }

        return getMAdScene();
    }

    @Override
    public long getEcpm() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "8");
        if (patch != PatchProxyResult.class) {
            return ((Number) patch).longValue();
        }

        // Stays 0 when nothing is stored or the result has no first template.
        long ecpm = 0;
        AdResultData mAdResultData = this.mAdResultData;
        if (mAdResultData != null) {
            AdTemplate firstAdTemplate = mAdResultData.getFirstAdTemplate();
            if (firstAdTemplate != null) {
                ecpm = AdInfoHelper.getECPM(AdTemplateHelper.getAdInfo(firstAdTemplate));
            }
        }
        return ecpm;
    }

    @Override
    public long getEcpmForBid() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "9");
        if (patch != PatchProxyResult.class) {
            return ((Number) patch).longValue();
        }

        // The cast truncates toward zero: an eCPM of 1001 with a bid discount of 0.85 gives
        // 850.85, returned as 850.
        return (long) (getEcpm() * getAdScene().getBidDiscount());
    }

    @Override
    public long getLlsid() {
        BaseResultData adResultData = this.mAdResultData;
        // The llsid field is read through the BaseResultData type; 0 when no result is stored.
        return adResultData != null ? adResultData.llsid : 0L;
    }

    @Override
    public long getLoadTime() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "7");
        if (patch != PatchProxyResult.class) {
            return ((Number) patch).longValue();
        }

        // Both values are from System.currentTimeMillis, so a request at 1000 and a fill at 1350
        // gives 350 ms; before the first fill mFillTime is 0, so the difference is negative.
        return this.mFillTime - getMRequestTime();
    }

    @Nullable
    public final AdResultData getMAdResultData() {
        return this.mAdResultData;
    }

    @NotNull
    public final AdScene getMAdScene() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "1");
        if (patch != PatchProxyResult.class) {
            return (AdScene) patch;
        }

        AdScene adScene = this.mAdScene;
        if (adScene != null) {
            return adScene;
        }
        // Reached when setAdScene was never called.
        throw new IllegalStateException("mAdScene has not been initialized");
    }

    @Override
    public long getMRequestTime() {
        return this.mRequestTime;
    }

    @NotNull
    @Override
    public NativeAdData getNativeAdData() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "12");
        if (patch != PatchProxyResult.class) {
            return (NativeAdData) patch;
        }

        return new NativeAdData();
    }

    @Nullable
    @Override
    public Object getOriginAdData() {
        return this.mAdResultData;
    }

    @Override
    public boolean isValid() {
        Object patch = PatchProxy.apply(this, KwaiUnionNativeAd.class, "10");
        if (patch != PatchProxyResult.class) {
            return (Boolean) patch;
        }

        // The age is measured in millis from mFillTime, so with a configured duration of 60000, an
        // ad filled at t is valid until just before t + 60000.
        return mAdResultData != null && System.currentTimeMillis() - this.mFillTime < ConfigManagerSingle.Companion.getInstance().kwaiUnionAdCacheValidDuration();
    }

    @Override
    public void loadAd(@NotNull final PlatformContext context, @NotNull final INativeAdLoadListener listener) {
        if (PatchProxy.applyVoidTwoRefs(context, listener, this, KwaiUnionNativeAd.class, "5")) {
            return;
        }

        // Stamped before the request is sent, so getLoadTime covers the whole network round trip.
        setMRequestTime(System.currentTimeMillis());
        // Long.parseLong throws NumberFormatException if the position id is not a decimal number,
        // so the request is never sent.
        final SceneImpl sceneImpl = new SceneImpl(Long.parseLong(getMAdScene().getPosId()));
        // Map the scene's ad style to the union request's style code
        switch (getMAdScene().getAdStyle()) {
            case REWARD:
                sceneImpl.adStyle = 2;
                break;
            case FEED:
                sceneImpl.adStyle = 1;
                break;
            case BANNER:
                sceneImpl.adStyle = 5;
                break;
            default:
                sceneImpl.adStyle = 10000;
                break;
            case NOVEL_BANNER:
                sceneImpl.adStyle = 5;
                break;
            case ACTION_TASK:
                sceneImpl.adStyle = 2;
                break;
        }

        new AdNetworking(sceneImpl) {
            @NotNull
            @Override
            public AdRequest createRequest() {
                Object patch = PatchProxy.apply(this, getClass(), "1");
                if (patch != PatchProxyResult.class) {
                    return (AdRequest) patch;
                }
                // Built from the same SceneImpl that carries the position id and style set above.
                return new AdRequest(sceneImpl);
            }

            @NotNull
            @Override
            public AdResultData parseData(@NotNull String dataBody) throws JSONException {
                Object patch = PatchProxy.applyOneRefs(dataBody, this, getClass(), "2");
                if (patch != PatchProxyResult.class) {
                    return (AdResultData) patch;
                }

                // The response body is parsed against the same SceneImpl; a JSONException from
                // parsing is thrown on to AdNetworking.
                return AdResultData.createFromResponseJson(dataBody, sceneImpl);
            }
        }.request(new RequestListenerAdapter<AdRequest, AdResultData>() {
            @Override
            public void onError(@NotNull final AdRequest request, final int errorCode, @NotNull final String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                    return;
                }

                // The parent adapter's handling runs first; the listener is then called on the UI
                // thread, not on the network callback's thread.
                super.onError(request, errorCode, errorMsg);

                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }

                        listener.onAdError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(@NotNull final AdRequest request, @NotNull final AdResultData data) {
                if (PatchProxy.applyVoidTwoRefs(request, data, this, getClass(), "1")) {
                    return;
                }

                // Called before the result is checked, so the parent handling also runs for empty
                // results.
                super.onSuccess(request, data);

                boolean isEmpty = false;
                try {
                    // An empty or missing template list is reported as error 102 and nothing is
                    // stored.
                    if (ObjectUtil.isEmpty(data.getAdTemplateList())) {
                        isEmpty = true;
                    }
                    if (isEmpty) {
                        // Goes through this adapter's onError, so it is posted to the UI thread
                        // like every other failure.
                        onError(request, 102, "\u5feb\u624b\u8054\u76df\u4fe1\u606f\u6d41\u5e7f\u544aadList is empty");
                    } else {
                        // The result is stored and the listener called on the UI thread, matching
                        // the thread used for errors.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }

                                // Store the data and stamp mFillTime before calling the listener,
                                // so isValid and getLoadTime are already correct inside onAdLoad;
                                // a result without a first template is not stored.
                                AdTemplate firstAdTemplate = data.getFirstAdTemplate();
                                if (firstAdTemplate != null) {
                                    setMAdResultData(data);
                                    mFillTime = System.currentTimeMillis();
                                    listener.onAdLoad();
                                }

                                if (firstAdTemplate == null) {
                                    // This call resolves to the adapter's onError, which posts one
                                    // more task to the UI thread before onAdError runs.
                                    onError(request, 102, "\u5feb\u624b\u8054\u76df\u4fe1\u606f\u6d41\u5e7f\u544afirstAdTemplate is null");
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    // A Throwable raised while checking or posting the result is only logged, so
                    // in that case the listener gets neither onAdLoad nor onAdError.
                    Logger.printStackTrace(th);
                }
            }
        });
    }

    @Override
    public boolean registerViewForInteraction(@NotNull PlatformView convertView, @NotNull List<? extends PlatformView> clickViews, @NotNull List<? extends PlatformView> creativeViews, @NotNull INativeAdInteractionListener interactionListener, @NotNull INativeAdDownloadListener downloadListener) {
        if (PatchProxy.isSupport(KwaiUnionNativeAd.class)) {
            Object patch = PatchProxy.apply(new Object[]{convertView, clickViews, creativeViews, interactionListener, downloadListener}, this, KwaiUnionNativeAd.class, "11");
            if (patch != PatchProxyResult.class) {
                return ((Boolean) patch).booleanValue();
            }
        }

        // Without a patch result no views are bound, and false is returned.
        return false;
    }

    @Override
    public void setAdScene(@NotNull AdScene adScene) {
        if (!PatchProxy.applyVoidOneRefs(adScene, this, KwaiUnionNativeAd.class, "3")) {
            // Nothing is stored when PatchProxy handles the call.
            setMAdScene(adScene);
        }
    }

    @Override
    public void setBidEcpm(long j) {
    }

    @Override
    public void setMRequestTime(long j) {
        this.mRequestTime = j;
    }

    public final void setMAdResultData(@Nullable AdResultData adResultData) {
        this.mAdResultData = adResultData;
    }

    public final void setMAdScene(@NotNull AdScene adScene) {
        if (!PatchProxy.applyVoidOneRefs(adScene, this, KwaiUnionNativeAd.class, "2")) {
            this.mAdScene = adScene;
        }
    }

    @Override
    public void unregisterView() {
    }

    @Override
    @Nullable
    public PlatformView getCustomVideoView() {
        return null;
    }

    @Override
    public void reportBiddingWinLoss(int i, @Nullable String str) {
    }

    @Override
    public void reportVideoFailed(long j, int i, int i2) {
    }

    @Override
    public void reportVideoFinish(long j) {
    }

    @Override
    public void reportVideoPause(long j) {
    }

    @Override
    public void reportVideoResume(long j) {
    }

    @Override
    public void reportVideoStart() {
    }

    public static final class Companion {
        @NotNull
        public final String getTAG() {
            Object patch = PatchProxy.apply(this, Companion.class, "1");
            if (patch != PatchProxyResult.class) {
                return (String) patch;
            }

            // Exposes the constant log tag set in the static initializer.
            return KwaiUnionNativeAd.TAG;
        }

        private Companion() {
        }
    }
}
