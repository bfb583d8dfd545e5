/*
 * Exposes a React Native module named "VideoPicker" whose single call lets JavaScript pick a video
 * through the FileSelector singleton. An optional videoId is read from the JS params, and the
 * picker is started on the UI thread. The outcome settles the JS promise: a cancel rejects with
 * code -1, and a success resolves with a map holding the chosen video's URI string.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.krn.util.FileSelector;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.host.uploader.FileCallback;

import java.util.Map;

public class VideoPickerModule extends KrnBridge {
    private static final String TAG = "VideoPickerModule";

    public VideoPickerModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "VideoPicker";
    }

    @ReactMethod
    public void pickVideo(final ReadableMap params, final Promise promise) {
        if (PatchProxy.applyVoidTwoRefs(params, promise, this, VideoPickerModule.class, "1")) {
            return;
        }
        // Missing params, or a map without a videoId key, give an empty id rather than null.
        final String finalVideoId;
        if (params != null) {
            // The params are copied into a plain HashMap so that the key can be tested with
            // containsKey before it is read.
            final Map<String, Object> map = params.toHashMap();
            if (map.containsKey("videoId")) {
                finalVideoId = (String) map.get("videoId");
            } else {
                finalVideoId = "";
            }
        } else {
            finalVideoId = "";
        }
        // The picker is started on the UI thread through HandlerUtils; the promise is settled
        // later, from the FileCallback.
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                FileSelector.INSTANCE.pickVideo(finalVideoId, new FileCallback() {
                    @Override
                    public void onCancel() {
                        if (PatchProxy.applyVoid(this, getClass(), "2")) {
                            return;
                        }
                        // A cancel from the picker turns into a rejection, so JS must handle the
                        // rejected promise to notice that the user backed out.
                        promise.reject("-1", "pickImage onCancel");
                        Logger.d("VideoPickerModule", "pickImage onCancel");
                    }

                    @Override
                    public void onSuccess(String uri) {
                        if (PatchProxy.applyVoidOneRefs(uri, this, getClass(), "1")) {
                            return;
                        }
                        // JS receives the URI under the key videoUriString.
                        WritableNativeMap map = new WritableNativeMap();
                        map.putString("videoUriString", uri);
                        promise.resolve(map);
                        Logger.d("VideoPickerModule", "pickVideo onSuccess location: " + uri);
                    }
                });
            }
        });
    }
}
