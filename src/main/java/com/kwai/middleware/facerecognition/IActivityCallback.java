/*
 * Callback contract for a host activity: it receives the outcome of a file-permission request,
 * either with the upload callbacks to fill or with the denied permissions, and it receives
 * forwarded activity results.
 */
package com.kwai.middleware.facerecognition;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.List;

public interface IActivityCallback {

    void onFilePermissionsGranted(String type, boolean isCapture,
                                  ValueCallback<Uri[]> fileUpload,
                                  final ValueCallback<Uri> valueCallback);

    void onFilePermissionsDenied(List<String> deniedPermissions);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
