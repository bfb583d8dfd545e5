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
     * An empty input or an exception leaves the promise unsettled, so the JS await never completes
     * in those cases.
     */
    @ReactMethod
    public void decode(String text, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(text, promise, this, Base64Bridge.class, "1")) {
            return;
        }
        try {
            // Returns with no resolve or reject.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            promise.resolve(HostServerProvider.getPluginDataService().decodeBase64(text));
        } catch (Exception e) {
        }
    }

    /**
     * Same contract as decode: only a non-empty input ever settles the promise.
     */
    @ReactMethod
    public void encode(String data, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(data, promise, this, Base64Bridge.class, "2")) {
            return;
        }
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            promise.resolve(HostServerProvider.getPluginDataService().encodeBase64(data));
        } catch (Exception e) {
        }
    }
}
