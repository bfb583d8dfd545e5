/*
 * Exposes ad loading under the module name "NativeAdLoader". Each call forwards to the executor
 * from OfflineManager and turns every returned NativeAd into a script object. The wrapping is the
 * same in every case: create a V8ObjectProxy typed "NativeAd", build a NativeAdBridge around it,
 * give it the ad through setAd, and attach it as the proxy's native object. Asynchronous loads
 * report through a JS callback, while the cache queries return proxies directly.
 */
package com.kwad.tachikoma.ad;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.components.offline.api.tk.NativeAd;
import com.kwad.components.offline.api.tk.NativeAdLoadListener;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Array;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.V8ObjectProxy;

import module.TKModule;

import java.util.List;

@TK_EXPORT_CLASS("NativeAdLoader")
public class NativeAdLoaderBridge extends TKModule {

    public NativeAdLoaderBridge(@NonNull NativeModuleInitParams params) {
        super(params);
    }

    @TK_EXPORT_METHOD("loadAd")
    public void loadAd(int adCount, String id, boolean needDownload, V8Function callback) {
        // Wrapped before the load starts so the function can still be called when the listener
        // fires later.
        final JsFunctionHolder functionHolder = new JsFunctionHolder(callback, getJsContext());
        NativeAdLoadListener listener = new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Created in the callback's runtime so the proxy belongs to the script context
                // that will receive it.
                V8ObjectProxy adProxy = new V8ObjectProxy(callback.getRuntime(), NativeAdBridge.NAME);
                NativeModuleInitParams nativeModuleInitParams =
                        new NativeModuleInitParams.Builder(NativeAdLoaderBridge.this.getTKContext(), adProxy)
                                .build();
                NativeAdBridge nativeAd = new NativeAdBridge(nativeModuleInitParams);
                // setAd runs before the proxy reaches script, so the first method call on it
                // already sees the ad.
                nativeAd.setAd(ad);
                adProxy.setNativeObject(nativeAd);
                // Success calls back with a single argument, the ad proxy.
                functionHolder.call(null, adProxy);
            }

            @Override
            public void onAdError(int code, String message) {
                // Failure calls back with null in the ad slot, followed by the code and message,
                // so script tells the two cases apart by the first argument.
                functionHolder.call(null, null, code, message);
            }
        };
        // The listener may fire after this method returns; the method itself returns nothing to
        // script.
        OfflineManager.getExecutor().loadAd(adCount, id, needDownload, listener);
    }

    @TK_EXPORT_METHOD("preloadAd")
    public void preloadAd(int adCount, String id) {
        OfflineManager.getExecutor().preloadAd(adCount, id);
    }

    @TK_EXPORT_METHOD("loadAdFromCache")
    public void loadAdFromCache(int adCount, String id, boolean needDownload, V8Function callback) {
        final JsFunctionHolder functionHolder = new JsFunctionHolder(callback, getJsContext());
        NativeAdLoadListener listener = new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Same wrapping and callback contract as loadAd; only the executor entry point
                // below differs.
                V8ObjectProxy adProxy = new V8ObjectProxy(callback.getRuntime(), NativeAdBridge.NAME);
                NativeModuleInitParams nativeModuleInitParams =
                        new NativeModuleInitParams.Builder(NativeAdLoaderBridge.this.getTKContext(), adProxy)
                                .build();
                NativeAdBridge nativeAd = new NativeAdBridge(nativeModuleInitParams);
                nativeAd.setAd(ad);
                adProxy.setNativeObject(nativeAd);
                functionHolder.call(null, adProxy);
            }

            @Override
            public void onAdError(int code, String message) {
                // Same failure shape as loadAd: null, then code and message.
                functionHolder.call(null, null, code, message);
            }
        };
        // Reads through the cache-named executor entry with the same count, id and download flag
        // as loadAd.
        OfflineManager.getExecutor().loadAdFromCache(adCount, id, needDownload, listener);
    }

    @TK_EXPORT_METHOD("loadAdWithKey")
    public void loadAdWithKey(int adCount, String id, String secondExtKey, boolean needDownload, V8Function callback) {
        final JsFunctionHolder functionHolder = new JsFunctionHolder(callback, getJsContext());
        NativeAdLoadListener listener = new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Same wrapping and callback contract as loadAd.
                V8ObjectProxy adProxy = new V8ObjectProxy(callback.getRuntime(), NativeAdBridge.NAME);
                NativeModuleInitParams nativeModuleInitParams =
                        new NativeModuleInitParams.Builder(NativeAdLoaderBridge.this.getTKContext(), adProxy)
                                .build();
                NativeAdBridge nativeAd = new NativeAdBridge(nativeModuleInitParams);
                nativeAd.setAd(ad);
                adProxy.setNativeObject(nativeAd);
                functionHolder.call(null, adProxy);
            }

            @Override
            public void onAdError(int code, String message) {
                functionHolder.call(null, null, code, message);
            }
        };
        // Uses the five-argument loadAd overload, which also takes secondExtKey between id and
        // needDownload.
        OfflineManager.getExecutor().loadAd(adCount, id, secondExtKey, needDownload, listener);
    }

    @TK_EXPORT_METHOD("clearLastAd")
    public void clearLastAd(int adCount, String id) {
        OfflineManager.getExecutor().clearLastAd(adCount, id);
    }

    @TK_EXPORT_METHOD("getTopPriceAd")
    public V8Object getTopPriceAd(int adCount, String id) {
        // Synchronous. Returns at most one ad, and script receives null when the executor has
        // none.
        NativeAd ad = OfflineManager.getExecutor().getTopPriceAd(adCount, id);
        if (ad == null) {
            return null;
        }

        // Takes the runtime from this module's own JS object, because there is no callback to take
        // it from.
        V8ObjectProxy adProxy = new V8ObjectProxy(getJsObj().getRuntime(), NativeAdBridge.NAME);
        NativeModuleInitParams nativeModuleInitParams =
                new NativeModuleInitParams.Builder(getTKContext(), adProxy)
                        .build();
        NativeAdBridge nativeAd = new NativeAdBridge(nativeModuleInitParams);
        nativeAd.setAd(ad);
        adProxy.setNativeObject(nativeAd);
        return adProxy;
    }

    @TK_EXPORT_METHOD("getTopNAd")
    public V8Array getTopNAd(int adCount, String id, int requiredAdCount) {
        List<NativeAd> ads = OfflineManager.getExecutor().getTopNPriceAd(adCount, id, requiredAdCount);
        // A null list and an empty list both reach script as null, not as an empty array.
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        V8Array v8Array = new V8Array(getJsObj().getRuntime());

        // One proxy is pushed per ad, in the order the executor returned them.
        for (NativeAd ad : ads) {
            V8ObjectProxy adProxy = new V8ObjectProxy(getJsObj().getRuntime(), NativeAdBridge.NAME);
            NativeModuleInitParams nativeModuleInitParams =
                    new NativeModuleInitParams.Builder(getTKContext(), adProxy)
                            .build();
            NativeAdBridge nativeAd = new NativeAdBridge(nativeModuleInitParams);
            nativeAd.setAd(ad);
            adProxy.setNativeObject(nativeAd);
            v8Array.push(adProxy);
        }
        return v8Array;
    }

    @TK_EXPORT_METHOD("preloadKwaiOrUnionRewardAd")
    public void preloadKwaiOrUnionRewardAd(long extra) {
        // The number from script is passed on as its decimal string, for example 42 becomes "42".
        OfflineManager.getExecutor().preloadKwaiOrUnionRewardAd(String.valueOf(extra));
    }

}
