/*
 * Exposes an "ImagePicker" module to JS with two promise-based methods, one that chooses an image
 * and one that captures a photo. Both reject with code "-1" when the options map is null.
 * Otherwise they switch to the UI thread, require the current activity to be a FragmentActivity
 * and hand off to the picker or to the host capture service. On success they resolve with a map
 * holding "imageUriString", and on cancel they reject. pickImage reads and may rescale the crop
 * size itself, while captureImage passes the whole options map through unchanged.
 */
package com.kwai.theater.api.component.krn.module;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.component.krn.util.FileSelector;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * 图片选择器 Module
 */
public class ImagePickerModule extends KrnBridge {

    /**
     * Log tag shared by both methods.
     */
    private static final String TAG = "ImagePickerModule";

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ImagePicker";
    }

    /**
     * 选择图片
     */
    @ReactMethod
    public void pickImage(ReadableMap readableMap, final Promise promise) {
        if (readableMap == null) {
            promise.reject("-1", "load error readableMap is null");
            return;
        }

        // Absent keys fall back to 0 for sizes and false for flags, and those defaults are passed
        // to FileSelector as they are.
        int pickerWidth = 0;
        if (readableMap.hasKey("pickerWidth")) {
            pickerWidth = readableMap.getInt("pickerWidth");
        }
        int pickerHeight = 0;
        if (readableMap.hasKey("pickerHeight")) {
            pickerHeight = readableMap.getInt("pickerHeight");
        }
        boolean noUseAspect = false;
        if (readableMap.hasKey("noUseAspect")) {
            noUseAspect = readableMap.getBoolean("noUseAspect");
        }
        boolean widthFixed = false;
        if (readableMap.hasKey("widthFixed")) {
            widthFixed = readableMap.getBoolean("widthFixed");
        }

        // With widthFixed, the crop box is rescaled to the configured "cropImageWidth" while
        // keeping its aspect ratio; the nonzero check avoids dividing by zero. If the config is
        // absent, its default of 0 makes both sizes 0.
        if (widthFixed && pickerWidth != 0) {
            int maxPickerWidth = HostServerProvider.getPluginDataService().getIntConfig("cropImageWidth", 0);
            // Multiplying by 1.0f makes the division floating point, so the fraction is only lost
            // at the final cast. Example: 1080 * 200 / 300 gives 720, so the size becomes 1080 x
            // 720.
            pickerHeight = (int) (maxPickerWidth * pickerHeight * 1.0f / pickerWidth);
            pickerWidth = maxPickerWidth;
        }
        Logger.d(TAG, "pickerWidth maxWidth=" + pickerWidth + " pickerHeight=" + pickerHeight);
        // Effectively-final copies so that the anonymous runnable can capture the possibly
        // reassigned values.
        final int pickerWidthFinal = pickerWidth;
        final int pickerHeightFinal = pickerHeight;
        final boolean noUseAspectFinal = noUseAspect;
        // The activity is looked up when the runnable runs on the UI thread, not when JS makes the
        // call.
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                Activity activity = getCurrentActivity();
                // instanceof is also false for a null activity, so a missing activity ends in the
                // rejection below.
                if (activity instanceof FragmentActivity) {
                    FileSelector.INSTANCE.pickImage((FragmentActivity) activity, pickerWidthFinal, pickerHeightFinal, noUseAspectFinal, new FileCallback() {
                        @Override
                        public void onSuccess(String uri) {
                            WritableNativeMap writableNativeMap = new WritableNativeMap();
                            writableNativeMap.putString("imageUriString", uri);
                            promise.resolve(writableNativeMap);
                            Logger.d(TAG, "pickImage onSuccess uri: " + uri);
                        }

                        @Override
                        public void onCancel() {
                            // A cancel rejects with the same code "-1" used for errors; only the
                            // message distinguishes it.
                            promise.reject("-1", "pickImage onCancel");
                            Logger.d(TAG, "pickImage onCancel");
                        }
                    });
                } else {
                    promise.reject("-1", "load error activity is not FragmentActivity");
                    Logger.e(TAG, "activity is not FragmentActivity " + activity);
                }
            }
        });
    }

    /**
     * 拍摄图片
     */
    @ReactMethod
    public void captureImage(ReadableMap readableMap, final Promise promise) {
        // The map is checked before posting because the runnable reads it later.
        if (readableMap == null) {
            promise.reject("-1", "load error readableMap is null");
            return;
        }

        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                Activity activity = getCurrentActivity();
                if (activity instanceof FragmentActivity) {
                    // The whole options map is converted to a HashMap, and the host service
                    // interprets its keys.
                    HostServerProvider.getPluginDataService().captureImage((FragmentActivity) activity, readableMap.toHashMap(), new FileCallback() {
                        @Override
                        public void onSuccess(String uri) {
                            WritableNativeMap writableNativeMap = new WritableNativeMap();
                            writableNativeMap.putString("imageUriString", uri);
                            promise.resolve(writableNativeMap);
                            Logger.d(TAG, "captureImage onSuccess uri: " + uri);
                        }

                        @Override
                        public void onCancel() {
                            promise.reject("-1", "pickImage onCancel");
                            Logger.d(TAG, "captureImage onCancel");
                        }
                    });
                } else {
                    promise.reject("-1", "load error activity is not FragmentActivity");
                    Logger.e(TAG, "activity is not FragmentActivity " + activity);
                }
            }
        });
    }
}
