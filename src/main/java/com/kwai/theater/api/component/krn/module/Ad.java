/*
 * Registers a native module named "Ad" for script code. Its two methods pass a raw string to the
 * plugin data service, one for ad logs and one for conversion. Neither sends a result back to
 * JavaScript.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

public class Ad extends KrnBridge {
    public Ad(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "Ad";
    }

    @ReactMethod
    public void reportLog(String data) {
        // When PatchProxy reports the call as handled, forwarding is skipped. Otherwise the string
        // goes through unchanged, with no null or empty check.
        if (PatchProxy.applyVoidOneRefs(data, this, Ad.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().adLog(data);
    }

    @ReactMethod
    public void convert(String jsonData) {
        if (PatchProxy.applyVoidOneRefs(jsonData, this, Ad.class, "2")) {
            return;
        }
        HostServerProvider.getPluginDataService().convert(jsonData);
    }
}
