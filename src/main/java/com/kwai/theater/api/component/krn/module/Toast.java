/*
 * Exposes a React Native native module registered as "toast" that forwards toast requests from
 * JavaScript to the host's plugin data service. Plain messages pass through as strings. Coin and
 * icon toasts arrive as ReadableMaps and are turned into HashMaps by parseReadableMap first.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.HashMap;

public class Toast extends KrnBridge {
    public Toast(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so renaming it breaks every JS caller.
        return "toast";
    }

    @ReactMethod
    public void showToast(String msg, Promise promise) {
        // When PatchProxy reports that it handled the call it returns true and the normal body is
        // skipped; the other bridged methods start with the same guard.
        if (PatchProxy.applyVoidTwoRefs(msg, promise, this, Toast.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().showToast(msg);
    }

    @ReactMethod
    public void showCoinToast(ReadableMap toastInfo, Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(toastInfo, promise, this, Toast.class, "2")) {
            return;
        }
        HostServerProvider.getPluginDataService().showCoinToast(parseReadableMap(toastInfo));
    }

    @ReactMethod
    public void showToastWithIcon(ReadableMap iconEntity, Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(iconEntity, promise, this, Toast.class, "3")) {
            return;
        }
        HostServerProvider.getPluginDataService().showToastWithIcon(parseReadableMap(iconEntity));
    }

    private HashMap<String, Object> parseReadableMap(ReadableMap iconEntity) {
        // PatchProxy returns the PatchProxyResult class object as a sentinel when nothing replaced
        // the call; any other value is used as the result instead of the converted map.
        Object result = PatchProxy.applyOneRefs(iconEntity, this, Toast.class, "4");
        if (result != PatchProxyResult.class) {
            return (HashMap) result;
        }
        return iconEntity.toHashMap();
    }
}
