/*
 * Exposes an "ImageUploader" module whose two methods upload a local image through the host plugin
 * data service. uploadImage sends a URI string and turns the JSON reply into a map with
 * "previewCoverUrl" and "storeUri". uploadImageWithParams sends a three-entry string map and
 * resolves with the raw reply string. A service failure rejects either promise with code "-1" and
 * the service's message.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.api.service.HostServerProvider;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class ImageUploaderModule extends KrnBridge {
    public ImageUploaderModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ImageUploader";
    }

    @ReactMethod
    public void uploadImage(String uriString, final Promise promise) throws IOException {
        HostServerProvider.getPluginDataService().uploadImage(uriString, new IKRNRequestListener() {
            @Override
            public void onFailed(String msg) {
                promise.reject("-1", msg);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    // A reply that is not JSON throws, and the catch below rejects with that
                    // exception; optString yields "" for missing fields, so the map always carries
                    // both keys.
                    JSONObject json = new JSONObject(msg);
                    WritableNativeMap map = new WritableNativeMap();
                    map.putString("previewCoverUrl", json.optString("previewCoverUrl"));
                    map.putString("storeUri", json.optString("storeUri"));
                    promise.resolve(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject("-1", e);
                }
            }
        });
    }

    /**
     * 统一已封装的图片上传
     */
    @ReactMethod
    public void uploadImageWithParams(ReadableMap params, final Promise promise) throws IOException {
        // A null params map is rejected before any upload starts; this is the only place that
        // checks the promise for null.
        if (params == null) {
            if (promise != null) {
                promise.reject("-1", "params is null");
            }
            return;
        }

        // Each key defaults to "" when absent, so the service always receives all three entries.
        String uriString = "";
        if (params.hasKey("uriString")) {
            uriString = params.getString("uriString");
        }
        String uploadUrl = "";
        if (params.hasKey("uploadUrl")) {
            uploadUrl = params.getString("uploadUrl");
        }
        String key = "";
        if (params.hasKey("key")) {
            key = params.getString("key");
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("uriString", uriString);
        paramMap.put("uploadUrl", uploadUrl);
        paramMap.put("key", key);
        HostServerProvider.getPluginDataService().uploadImage(paramMap, new IKRNRequestListener() {
            @Override
            public void onFailed(String msg) {
                promise.reject("-1", msg);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    // The reply string is passed through unparsed, so JS must decode it.
                    promise.resolve(msg);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        });
    }
}
