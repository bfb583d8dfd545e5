/*
 * Exposes a React Native module named "VideoUploader" that lets JavaScript start, pause, resume
 * and cancel a video upload run by the host's plugin data service. uploadVideo passes the video
 * URI, cover URL and tubeIdOrigin to the host. It settles its promise when the host listener
 * reports success or failure, while progress updates go to JS as "uploadProgress" events instead.
 * The pause, resume and cancel calls take no argument and resolve with an empty string unless the
 * host throws.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.kuaishou.krn.NativeToJsKt;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.service.HostServerProvider;

public class VideoUploaderModule extends KrnBridge {
    @NonNull
    @Override
    public String getName() {
        return "VideoUploader";
    }

    public VideoUploaderModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void uploadVideo(ReadableMap params, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(params, promise, this, VideoUploaderModule.class, "1")) {
            return;
        }
        // Null params reject with code -1 before any upload starts.
        if (params == null) {
            promise.reject("-1", "load error readableMap is null");
            return;
        }
        // Each of the three fields falls back to an empty string when its key is absent.
        String videoFileUri = params.hasKey("videoFileUri") ? params.getString("videoFileUri") : "";
        String coverUrl = params.hasKey("coverUrl") ? params.getString("coverUrl") : "";
        String tubeIdOrigin = params.hasKey("tubeIdOrigin") ? params.getString("tubeIdOrigin") : "";
        HostServerProvider.getPluginDataService().uploadVideo(videoFileUri, coverUrl, tubeIdOrigin, new IHostUploadListener() {
            @Override
            public void onSuccess(String result) {
                if (PatchProxy.applyVoidOneRefs(result, this, getClass(), "1")) {
                    return;
                }
                promise.resolve(result);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errCode, errMsg)) {
                    return;
                }
                // The host's integer error code is turned into a string, since Promise.reject
                // takes a string code.
                promise.reject(String.valueOf(errCode), errMsg);
            }

            @Override
            public void onProgress(final float progress) {
                if (PatchProxy.applyVoidFloat(getClass(), "3", this, progress)) {
                    return;
                }
                // Progress goes out as a JS event posted to the UI thread rather than through the
                // promise, which can be settled only once; the value is boxed as a Float.
                HandlerUtils.runOnUiThread(() -> {
                    NativeToJsKt.notifyEventToJs(VideoUploaderModule.this.getReactApplicationContext(), "uploadProgress", Float.valueOf(progress));
                });
            }
        });
    }

    @ReactMethod
    public void resumeUploadVideo(Promise promise) {
        if (PatchProxy.applyVoidOneRefs(promise, this, VideoUploaderModule.class, "3")) {
            return;
        }
        // An exception from the host becomes a reject with code -1 and the exception message;
        // otherwise the promise resolves with an empty string.
        try {
            HostServerProvider.getPluginDataService().resumeUploadVideo();
            promise.resolve("");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void pauseUploadVideo(Promise promise) {
        if (PatchProxy.applyVoidOneRefs(promise, this, VideoUploaderModule.class, "4")) {
            return;
        }
        // Pausing follows the same pattern as resuming, with the same -1 reject on an exception.
        try {
            HostServerProvider.getPluginDataService().pauseUploadVideo();
            promise.resolve("");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void cancelUploadVideo(Promise promise) {
        if (PatchProxy.applyVoidOneRefs(promise, this, VideoUploaderModule.class, "2")) {
            return;
        }
        // Cancelling also follows that pattern, resolving with an empty string or rejecting with
        // code -1.
        try {
            HostServerProvider.getPluginDataService().cancelUploadVideo();
            promise.resolve("");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }
}
