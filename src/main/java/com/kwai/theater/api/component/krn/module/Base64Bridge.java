package com.kwai.theater.api.component.krn.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * Base64 helpers for JS; the actual encoding and decoding is done by the plugin data service.
 */
public class Base64Bridge extends KrnBridge {
    public Base64Bridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "base64";
    }

    /**
     * An empty input resolves to an empty string and an exception rejects the promise, so the JS
     * await always completes.
     */
    @ReactMethod
    public void decode(String text, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(text, promise, this, Base64Bridge.class, "1")) {
            return;
        }
        try {
            // Empty input resolves to an empty string.
            if (TextUtils.isEmpty(text)) {
                promise.resolve("");
                return;
            }
            promise.resolve(HostServerProvider.getPluginDataService().decodeBase64(text));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * An empty input resolves to an empty string, like decode.
     */
    @ReactMethod
    public void encode(String data, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(data, promise, this, Base64Bridge.class, "2")) {
            return;
        }
        try {
            if (TextUtils.isEmpty(data)) {
                promise.resolve("");
                return;
            }
            promise.resolve(HostServerProvider.getPluginDataService().encodeBase64(data));
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
