/*
 * Bridges the host file picker's outcome back to the React Native promise held by a PickVideoTask:
 * a cancel rejects that promise, and a success resolves it with a map holding the picked location.
 */
package com.kwai.theater.api.component.krn.module;

import com.facebook.react.bridge.WritableNativeMap;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.uploader.FileCallback;

public class PickVideoCallback implements FileCallback {
    public final PickVideoTask task;

    public PickVideoCallback(PickVideoTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        // On cancel the promise is rejected with code "-1" and is never resolved.
        task.promise.reject("-1", "pickImage onCancel");

        Logger2.log("VideoPickerModule", "pickImage onCancel");
    }

    @Override
    public void onSuccess(String location) {
        WritableNativeMap videoInfoMap = new WritableNativeMap();
        // The location string goes to the JS side unchanged under the key videoUriString.
        videoInfoMap.putString("videoUriString", location);

        task.promise.resolve(videoInfoMap);
        Logger2.log("VideoPickerModule", "pickVideo onSuccess location: " + location);
    }
}
