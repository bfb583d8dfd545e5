/*
 * Routes generic named calls from script code to a host bridge handler and reports each outcome as
 * a "BridgeCallback" event instead of through a Promise. invoke posts to the UI thread, creates
 * the handler from the plugin bridge service on first use, and passes the function name and
 * argument string through. The handler's success or error callback builds a JSON payload tagged
 * with the caller's callbackId. The same handler serves later calls and is told to destroy itself
 * when the React instance is torn down.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.NativeToJsKt;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.Utils;
import com.kwai.theater.api.host.common.IBridgeCallback;
import com.kwai.theater.api.host.common.IHostKRNBridgeHandler;
import com.kwai.theater.api.plugin.common.IPluginBridgeService;
import com.kwai.theater.api.service.HostServerProvider;

import org.json.JSONException;
import org.json.JSONObject;

// krn 类 API 接口的通用调用接口
public class CommonBridgeModule extends KrnBridge {
    public CommonBridgeModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "CommonBridge";
    }

    /**
     * Created on the first invoke inside the UI-thread runnable and then kept for this module's
     * lifetime. It is still null at teardown if invoke never ran.
     */
    @Nullable
    private IHostKRNBridgeHandler bridgeHandler;

    /**
     * Every success and error payload goes out under this one event name, so the callbackId field
     * is what tells the results of concurrent calls apart.
     */
    private static final String callbackEventName = "BridgeCallback";

    @ReactMethod
    public void invoke(final String functionName, final String args, final String callbackId) {
        if (PatchProxy.applyVoidThreeRefs(functionName, args, callbackId, this, CommonBridgeModule.class, "1")) {
            return;
        }
        // Handler creation and the call itself run on the UI thread, not on the thread that called
        // invoke.
        Utils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (bridgeHandler == null) {
                    bridgeHandler = HostServerProvider.getPluginService(IPluginBridgeService.class).generateBridgeHandler();
                }
                bridgeHandler.handleJsCall(functionName, args, new IBridgeCallback() {
                    @Override
                    public void onSuccess(@NonNull String jsonString) {
                        if (PatchProxy.applyVoidOneRefs(jsonString, this, getClass(), "1")) {
                            return;
                        }
                        // With a null callbackId no event is sent, and the handler's result is
                        // dropped.
                        if (callbackId != null) {
                            try {
                                // For jsonString {"a":2} and callbackId "7", the event carries
                                // {"result":1,"data":{"a":2},"callbackId":"7"}. A jsonString that
                                // is not a JSON object throws JSONException, which is only logged,
                                // so JavaScript receives no event.
                                JSONObject resultJson = new JSONObject(jsonString);
                                JSONObject callbackJsonObj = new JSONObject();
                                callbackJsonObj.put("result", 1);
                                callbackJsonObj.put("data", resultJson);
                                callbackJsonObj.put("callbackId", callbackId);
                                NativeToJsKt.notifyEventToJs(getReactApplicationContext(), callbackEventName, callbackJsonObj.toString());
                            } catch (JSONException e) {
                                Logger.printStackTraceOnly(e);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String errorMsg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                            return;
                        }
                        if (callbackId != null) {
                            try {
                                JSONObject callbackJsonObj = new JSONObject();
                                // The error code goes in the same result field that success sets
                                // to 1, with errorMsg alongside and no data field.
                                callbackJsonObj.put("result", errorCode);
                                callbackJsonObj.put("errorMsg", errorMsg);
                                callbackJsonObj.put("callbackId", callbackId);
                                NativeToJsKt.notifyEventToJs(getReactApplicationContext(), callbackEventName, callbackJsonObj.toString());
                            } catch (JSONException e) {
                                Logger.printStackTraceOnly(e);
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (PatchProxy.applyVoid(this, CommonBridgeModule.class, "2")) {
            return;
        }
        // The handler is released after the superclass teardown. A handler that was never created
        // is skipped.
        super.onCatalystInstanceDestroy();
        if (bridgeHandler != null) {
            bridgeHandler.onDestroy();
        }
    }

}
