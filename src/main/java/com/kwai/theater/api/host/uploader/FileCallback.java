package com.kwai.theater.api.host.uploader;

/**
 * Implemented in CaptureImageCallback, ImagePickerModule, PickVideoCallback, SelectImageFun.
 */
public interface FileCallback {
    void onCancel();

    void onSuccess(String filePath);
}
