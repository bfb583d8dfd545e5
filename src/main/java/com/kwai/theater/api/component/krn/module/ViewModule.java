/*
 * Exposes two calls to React Native JavaScript under the module name "viewModule", and both
 * forward work to the host's plugin data service. addViewFirstVisibleListener first moves to the
 * UI thread. There it turns the root tag into a KrnView, then its KrnDelegate, then its
 * KrnReactRootView, and registers a host listener on that view that settles the JavaScript
 * promise. notifyFindDramaScrolling passes its two ints straight through. Each method, and each
 * inner callback, first asks PatchProxy whether a patch has taken over the call.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.page.KrnView;
import com.kuaishou.krn.widget.react.KrnReactRootView;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.core.util.Utils;
import com.kwai.theater.api.host.common.Callback;
import com.kwai.theater.api.service.HostServerProvider;

public class ViewModule extends KrnBridge {

    public ViewModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public @NonNull String getName() {
        // This string must equal the "viewModule" key under which XiFanPackage registers this
        // class.
        return "viewModule";
    }

    @ReactMethod
    public void addViewFirstVisibleListener(final int rootTag, final Promise promise) {
        // When PatchProxy returns true, the call is treated as handled and the body is skipped;
        // the same check guards each method and inner callback here.
        if (PatchProxy.applyVoidIntObject(
                ViewModule.class, "1", this, rootTag, promise)) {
            return;
        }
        // The view lookup and listener registration run inside SafeRunnable.doTask handed to
        // Utils.runOnUiThread, so the JavaScript call returns before the promise is settled.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }

                // Without a promise there is nothing to resolve or reject, so the view chain is
                // not even looked up.
                if (promise == null) {
                    return;
                }
                // Each missing link in rootTag to KrnView to KrnDelegate to KrnReactRootView
                // rejects with code "-1" and a message naming that link.
                KrnView krnView = getRNView(rootTag);
                if (krnView == null) {
                    promise.reject("-1", "cannot find krnView");
                    return;
                }
                KrnDelegate delegate = krnView.getKrnDelegate();
                if (delegate == null) {
                    promise.reject("-1", "cannot find krnDelegate");
                    return;
                }
                KrnReactRootView reactRootView = delegate.getReactRootView();
                if (reactRootView == null) {
                    promise.reject("-1", "cannot find view");
                    return;
                }
                // Each call registers a new listener on the root view.
                HostServerProvider.getPluginDataService().addViewFirstVisibleListener(reactRootView, new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.applyVoidOneRefs(result, this, getClass(), "1")) {
                            return;
                        }
                        // The promise resolves only here; onFail rejects it with the
                        // host's code and message.
                        promise.resolve(result);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        promise.reject(code, message);
                    }
                });

            }
        });
    }

    @ReactMethod
    public void notifyFindDramaScrolling(int status, int video) {
        if (PatchProxy.applyVoidIntInt(ViewModule.class, "2", this, status,
                video)) {
            return;
        }
        // Both ints go through unchanged on the calling thread, and nothing is returned to
        // JavaScript.
        HostServerProvider.getPluginDataService().notifyFindDramaScrolling(status, video);
    }
}
