/*
 * Passes events between JS and the host through HostServerProvider's plugin data service, with a
 * new IHostRNNativeEventEmitterListener for each request. For native-to-JS requests, a success is
 * broadcast as a "result" event on the UI thread instead of resolving the promise, and a failure
 * rejects the promise with the message. For JS-to-native requests, a success resolves the promise
 * with the returned string and a failure rejects it. The statusCode given to emitterFailed reaches
 * JS in neither case.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.NativeToJsKt;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.api.service.HostServerProvider;

public class RNNativeEventEmitterModule extends KrnBridge {


    public RNNativeEventEmitterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return ModuleName.RN_NATIVE_EVENT_EMITTER;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // This adds nothing of its own; after the patch check it only defers to the base class
        // teardown.
        if (PatchProxy.applyVoid(this, RNNativeEventEmitterModule.class, "3")) {
            return;
        }
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void nativeToRNEventEmitter(String eventKey, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(eventKey, promise, this, RNNativeEventEmitterModule.class, "1")) {
            return;
        }
        // Each call builds its own listener that captures that call's promise, so simultaneous
        // requests don't share a result path.
        IHostRNNativeEventEmitterListener listener = new IHostRNNativeEventEmitterListener() {
            @Override
            public void emitterSuccess(String msg) {
                if (PatchProxy.applyVoidOneRefs(msg, this, getClass(), "1")) {
                    return;
                }
                HandlerUtils.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The message travels as the payload of an event named "result", so JS
                            // must subscribe to that event to receive it instead of awaiting this
                            // promise.
                            NativeToJsKt.notifyEventToJs(getReactApplicationContext(), "result", msg);
                        }
                    });
            }

            @Override
            public void emitterFailed(String msg,int statusCode) {
                 if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, msg, statusCode)) {
                    return;
                }
                if (promise != null) {
                    // Only msg goes to reject; statusCode is dropped.
                    promise.reject(msg);
                }
            }
        };
        HostServerProvider.getPluginDataService().nativeToRNEventEmitter(eventKey,listener);
    }

    @ReactMethod
    public void RNToNativeEventEmitter(String json, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(json, promise, this, RNNativeEventEmitterModule.class, "2")) {
            return;
        }

        // This listener settles the promise in both cases, so a JS-to-native request can be
        // awaited directly.
        IHostRNNativeEventEmitterListener listener = new IHostRNNativeEventEmitterListener() {
            @Override
            public void emitterSuccess(String event) {
                if (PatchProxy.applyVoidOneRefs(event, this, getClass(), "1")) {
                    return;
                }
                if (promise != null) {
                    // The event string from the host becomes the promise value as it is.
                    promise.resolve(event);
                }
            }

            @Override
            public void emitterFailed(String msg,int statusCode) {
                 if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, msg, statusCode)) {
                    return;
                }
                if (promise != null) {
                    promise.reject(msg);
                }
            }
        };
        HostServerProvider.getPluginDataService().RNToNativeEventEmitter(json,listener);
    }


}
