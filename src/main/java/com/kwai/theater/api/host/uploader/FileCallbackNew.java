package com.kwai.theater.api.host.uploader;

import java.io.File;

/**
 * Implemented in PickImageCallback, SelectImageFun.
 */
public interface FileCallbackNew {
    void onCancel();

    void onSuccess(File file, String uriString);
}
