/*
 * Exposes native business operations to script code under the module name "business": real-name
 * face verification, a user fission dialog, an actor detail panel, search history storage and a
 * reward store action. Each @ReactMethod first lets PatchProxy take the call, then delegates to
 * the plugin data or page service obtained from HostServerProvider. Asynchronous results settle
 * the given Promise from a listener or Callback. Local precondition failures reject with code
 * "-1"; upstream failures pass their own code through.
 */
package com.kwai.theater.api.component.krn.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.middleware.facerecognition.DefaultOnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.FaceRecognitionManager;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.common.Callback;
import com.kwai.theater.api.service.HostServerProvider;

public class BusinessBridge extends KrnBridge {

    public BusinessBridge(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "business";
    }

    /**
     * Checks params, then url, then the current activity, in that order. Each failure rejects with
     * code "-1" and a message naming what is missing. A url equal to the literal text "null"
     * counts as missing, as does an empty one. Only when all three pass does face verification
     * start.
     */
    @ReactMethod
    public void realNameAuthentication(ReadableMap params, final Promise promise) {

        if (PatchProxy.applyVoidTwoRefs(params, promise, this, BusinessBridge.class, "2")) {
            return;
        }

        if (params == null) {
            if (promise != null) {
                promise.reject(String.valueOf(-1), "params is null");
            }
            return;
        }
        final String url = params.getString("url");
        if (com.velbeno.utility.TextUtils.isEmpty(url) || "null".equals(url)) {
            if (promise != null) {
                promise.reject(String.valueOf(-1), "url is null");
            }
            return;
        }
        // A null current activity rejects here, before any verification or flag change happens.
        if (HostServerProvider.getPluginDataService().getCurrentOptimizeActivity() == null) {
            if (promise != null) {
                promise.reject(String.valueOf(-1), "activity is null");
            }
            return;
        }
        // This global flag is reset on every verification attempt that gets this far, whether the
        // promise later resolves or rejects.
        ApiEnv.isMerchantRealNamePage = false;
        FaceRecognitionManager.get().startVerify(
            HostServerProvider.getPluginDataService().getCurrentOptimizeActivity(),
            url,
            new DefaultOnFaceRecognitionListener() {
                @Override
                public void onFailed(int errorType, String msg) {
                    // The integer error type becomes the string rejection code, so error type 3
                    // rejects with code "3" and the listener's message.
                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorType, msg)) {
                        return;
                    }
                    if (promise != null) {
                        promise.reject(String.valueOf(errorType), msg);
                    }
                }

                @Override
                public void onValidated(String channelNo, String verifyToken) {
                    // On success the promise resolves with a map whose "type" holds channelNo and
                    // whose "token" holds verifyToken.
                    if (PatchProxy.applyVoidTwoRefs(channelNo, verifyToken, this, getClass(), "1")) {
                        return;
                    }
                    if (promise != null) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("type", channelNo);
                        writableMap.putString("token", verifyToken);
                        promise.resolve(writableMap);
                    }
                }
            });
    }

    @ReactMethod
    public void showUserFissionDialog(int fav) {
        // The integer reaches userFission unchanged, and nothing is returned to JavaScript.
        if (PatchProxy.applyVoidInt(BusinessBridge.class, "1", this, fav)) {
            return;
        }
        HostServerProvider.getPluginDataService().userFission(fav);
    }

    @ReactMethod
    public void showActorsDetailPagePanel(final String id, final int schemaType, final Promise promise) {
        if (PatchProxy.applyVoidObjectIntObject(BusinessBridge.class, "4", this, id, schemaType, promise)) {
            return;
        }

        HostServerProvider.getPluginPageService().showActorsDetailPagePanel(id, schemaType);
    }

    @ReactMethod
    public void getSearchHistory(final Promise promise) {
        if (PatchProxy.applyVoidOneRefs(promise, this, BusinessBridge.class, "5")) {
            return;
        }

        // A null history from the page service also resolves as "", because TextUtils.isEmpty
        // treats null as empty.
        String searchHistory = HostServerProvider.getPluginPageService().getSearchHistory();
        // An empty history resolves with an empty string.
        if (promise != null) {
            promise.resolve(TextUtils.isEmpty(searchHistory) ? "" : searchHistory);
        }
    }

    @ReactMethod
    public void saveSearchHistory(String keyword, Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(keyword, promise, this, BusinessBridge.class, "6")) {
            return;
        }

        // Resolves true as soon as saveSearchHistory returns, so JavaScript learns only that the
        // call was made. The keyword is passed as given, with no empty check.
        HostServerProvider.getPluginPageService().saveSearchHistory(keyword);
        promise.resolve(Boolean.TRUE);
    }

    @ReactMethod
    public void removeSearchHistory(String keyword, Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(keyword, promise, this, BusinessBridge.class, "7")) {
            return;
        }

        // Same pattern as saving: the keyword goes straight to removeHistory, then the promise
        // resolves true.
        HostServerProvider.getPluginPageService().removeHistory(keyword);
        promise.resolve(Boolean.TRUE);
    }

    @ReactMethod
    public void clearSearchHistory(Promise promise) {
        if (PatchProxy.applyVoidOneRefs(promise, this, BusinessBridge.class, "8")) {
            return;
        }

        // Resolves true once clearSearchHistory returns.
        HostServerProvider.getPluginPageService().clearSearchHistory();
        promise.resolve(Boolean.TRUE);
    }

    @ReactMethod
    public void rewardStoreSeeAgain(String urlPackage, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(urlPackage, promise, this, BusinessBridge.class, "3")) {
            return;
        }
        // The promise is settled only from the Callback. onFail rejects with the service's own
        // code and message, and onSuccess resolves true and ignores the result object.
        HostServerProvider.getPluginDataService().rewardStoreSeeAgain(urlPackage, new Callback() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (PatchProxy.applyVoidTwoRefs(errorCode, errorMessage, this, getClass(), "2")) {
                    return;
                }
                if (promise != null) {
                    promise.reject(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.applyVoidOneRefs(o, this, getClass(), "1")) {
                    return;
                }
                if (promise != null) {
                    promise.resolve(true);
                }
            }
        });
    }

}
