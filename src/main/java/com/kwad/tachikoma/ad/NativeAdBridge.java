/*
 * Exposes one loaded native ad to the script runtime under the module name "NativeAd". Script code
 * can read the ad data, read and write extension fields, and register views for click tracking.
 * The ad is supplied afterwards through setAd, which NativeAdLoaderBridge calls right after
 * construction. registerViewForInteraction maps script view handles to Android views, then sends
 * ad and download events back to script as numeric codes through two callbacks.
 */
package com.kwad.tachikoma.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.components.offline.api.tk.AdDownloadListener;
import com.kwad.components.offline.api.tk.AdInteractionListener;
import com.kwad.components.offline.api.tk.NativeAd;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.V8Array;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;

import module.TKModule;

import java.util.ArrayList;
import java.util.List;

@TK_EXPORT_CLASS(NativeAdBridge.NAME)
public class NativeAdBridge extends TKModule {
    /**
     * Serves as the export name and as the proxy type name when NativeAdLoaderBridge wraps a
     * loaded ad, so the two must stay equal.
     */
    public static final String NAME = "NativeAd";
    /**
     * Set by setAd after construction. getAdData, putExt and getExt use it directly, while
     * registerViewForInteraction returns early when it is null.
     */
    private NativeAd ad;

    public NativeAdBridge(@NonNull NativeModuleInitParams params) {
        super(params);
    }

    // 返回JAVA侧广告数据
    @TK_EXPORT_METHOD("getAdData")
    public String getAdData() {
        return ad.getAdData();
    }

    // 设置扩展字段
    @TK_EXPORT_METHOD("putExt")
    public void putExt(String key, String value) {
        ad.putExt(key, value);
    }

    // 获取扩展字段
    @TK_EXPORT_METHOD("getExt")
    public String getExt(String key) {
        return ad.getExt(key);
    }

    // 注册点击监听
    @TK_EXPORT_METHOD("registerViewForInteraction")
    public void registerViewForInteraction(
            V8Object view,
            V8Array childViews,
            V8Function adCallback,
            V8Function downloadCallback) {
        // Without an ad, nothing is registered and neither callback is ever called.
        if (ad == null) return;
        try {
            // Resolves the script view handle to its native component. A null result leaves
            // nativeView null, which ends the method further down.
            final TKBaseView rootView = (TKBaseView) getNativeObject(view);
            ViewGroup nativeView = null;
            if (rootView != null) {
                nativeView = (ViewGroup) rootView.getView();
            }

            // Every element is cast to V8Object, so a non-object element throws and is handled by
            // the catch below.
            List<V8Object> childViewList = new ArrayList<>();
            for (int i = 0, len = childViews.length(); i < len; i++) {
                childViewList.add((V8Object) childViews.get(i));
            }

            List<View> nativeChildViews = new ArrayList<>();
            for (V8Object childView : childViewList) {
                TKBaseView baseView = (TKBaseView) getNativeObject(childView);
                // Children that don't resolve stay in the list as null entries, so the list length
                // matches the script array.
                nativeChildViews.add(baseView != null ? baseView.getView() : null);
            }

            // Registration needs a root view and at least one child entry. An empty childViews
            // array skips registration with no callback.
            if (nativeView == null || nativeChildViews.isEmpty()) return;

            // Both functions are wrapped with the current JS context so the listeners can still
            // call them after this method has returned.
            final JsFunctionHolder adCallback2 = new JsFunctionHolder(adCallback, getJsContext());
            final JsFunctionHolder downloadCallback2 = new JsFunctionHolder(downloadCallback, getJsContext());
            ad.registerViewForInteraction(nativeView, nativeChildViews, new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // Ad events reach script as (type, code, message): 1 for click, 2 for show, 3
                    // for error. Only the error case carries a real code and message.
                    adCallback2.call(null, 1, 0, "");
                }

                @Override
                public void onAdShow() {
                    adCallback2.call(null, 2, 0, "");
                }

                @Override
                public void onAdError(int code, String message) {
                    adCallback2.call(null, 3, code, message);
                }
            }, new AdDownloadListener() {
                @Override
                public void onIdle() {
                    // Download states reach script as one status number: 1 idle, 2 start, 3
                    // progress, 4 paused, 5 finished, 6 failed, 7 installed. Progress and paused
                    // also pass the percent as a second argument.
                    downloadCallback2.call(null, 1);
                }

                @Override
                public void onDownloadStart() {
                    downloadCallback2.call(null, 2);
                }

                @Override
                public void onDownloadFinished() {
                    downloadCallback2.call(null, 5);
                }

                @Override
                public void onDownloadPaused(int percent) {
                    downloadCallback2.call(null, 4, percent);
                }

                @Override
                public void onDownloadProgress(int percent) {
                    downloadCallback2.call(null, 3, percent);
                }

                @Override
                public void onDownloadFailed() {
                    downloadCallback2.call(null, 6);
                }

                @Override
                public void onInstalled() {
                    downloadCallback2.call(null, 7);
                }
            });
        } catch (Exception e) {
            // Any exception, including a failed cast of a script argument, goes to the crash
            // collector and is not rethrown into the script.
            OfflineManager.getExecutor().crash().gatherException(e);
        }
    }

    /**
     * Must be called before the bridge is handed to script; the loader calls it before attaching
     * the bridge to its proxy.
     */
    public void setAd(NativeAd ad) {
        this.ad = ad;
    }
}
