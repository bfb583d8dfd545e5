/*
 * Gives the host bridge handlers that route named JS calls to JsHandler objects and relay their
 * results back. generateBridgeHandler builds a new BridgeHandlerImpl on each call, and that object
 * registers its handlers in a map keyed by each handler's getKey(). handleJsCall looks up the
 * named handler, wraps the host's IBridgeCallback in a JsCallback and passes the params string
 * through; success payloads are turned into JSON strings. onDestroy forwards to every registered
 * handler.
 */
package com.kwai.theater.component.base.core.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.common.IBridgeCallback;
import com.kwai.theater.api.host.common.IHostKRNBridgeHandler;
import com.kwai.theater.api.plugin.common.IPluginBridgeService;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerLogger;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerShowRewardAd;
import com.kwai.theater.framework.core.json.IJsonParse;

import java.util.HashMap;
import java.util.Map;

public class PluginBridgeService implements IPluginBridgeService {

    public static class BridgeHandlerImpl implements IHostKRNBridgeHandler {
        /**
         * Handler registry for this instance only; it is filled in the constructor and read by
         * handleJsCall and onDestroy.
         */
        private Map<String, JsHandler> mBridgeHandlers;

        @Override
        public void onDestroy() {
            if (PatchProxy.applyVoid(this, BridgeHandlerImpl.class, "5")) {
                return;
            }
            // Calls onDestroy on every registered handler; the map itself stays filled.
            for (JsHandler jsHandler : this.mBridgeHandlers.values()) {
                jsHandler.onDestroy();
            }
        }

        public BridgeHandlerImpl() {
            if (PatchProxy.applyVoid(this, BridgeHandlerImpl.class, "2")) {
                return;
            }
            this.mBridgeHandlers = new HashMap<>();
            // Two handlers are registered here, so only their keys can be served; any other bridge
            // name gets the not-registered error.
            addBridgeHandler(new JsHandlerShowRewardAd());
            addBridgeHandler(new JsHandlerLogger());
        }

        private void addBridgeHandler(JsHandler jsHandler) {
            if (PatchProxy.applyVoidOneRefs(jsHandler, this, BridgeHandlerImpl.class, "3")) {
                return;
            }
            // A second handler with the same key replaces the first, since HashMap.put overwrites.
            this.mBridgeHandlers.put(jsHandler.getKey(), jsHandler);
        }

        @Override
        public void handleJsCall(@NonNull String bridgeName, @NonNull String params, @NonNull final IBridgeCallback iBridgeCallback) {
            if (PatchProxy.applyVoidThreeRefs(bridgeName, params, iBridgeCallback, this, BridgeHandlerImpl.class, "4")) {
                return;
            }
            JsHandler handlerForKey = handlerForKey(bridgeName);
            if (handlerForKey != null) {
                handlerForKey.handleJsCall(params, new JsCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, code, msg)) {
                            return;
                        }
                        // The captured callback is null-checked before use, so a null host
                        // callback just drops the error.
                        IBridgeCallback iBridgeCallback2 = iBridgeCallback;
                        if (iBridgeCallback2 != null) {
                            iBridgeCallback2.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(IJsonParse iJsonParse) {
                        if (PatchProxy.applyVoidOneRefs(iJsonParse, this, getClass(), "1")) {
                            return;
                        }
                        IBridgeCallback iBridgeCallback2 = iBridgeCallback;
                        // A null payload produces no callback at all, neither success nor error.
                        if (iBridgeCallback2 == null || iJsonParse == null) {
                            return;
                        }
                        // The payload's JSON form is serialized to a string, since the host
                        // callback takes text.
                        iBridgeCallback2.onSuccess(iJsonParse.toJson().toString());
                    }
                });
            } else if (iBridgeCallback != null) {
                // Unknown names are answered at once with code 0 and this message.
                iBridgeCallback.onError(0, "bridge not registered");
            }
        }

        @Nullable
        public JsHandler handlerForKey(@NonNull String key) {
            Object result = PatchProxy.applyOneRefs(key, this, BridgeHandlerImpl.class, "1");
            if (result != PatchProxyResult.class) {
                return (JsHandler) result;
            }
            return this.mBridgeHandlers.get(key);
        }
    }

    @Override
    @NonNull
    public IHostKRNBridgeHandler generateBridgeHandler() {
        Object result = PatchProxy.apply(this, PluginBridgeService.class, "1");
        if (result != PatchProxyResult.class) {
            return (IHostKRNBridgeHandler) result;
        }
        // Each call returns a fresh instance with its own handler objects, so separately generated
        // bridge handlers share no handler state.
        return new BridgeHandlerImpl();
    }
}
