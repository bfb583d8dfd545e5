package com.kwai.middleware.facerecognition.utils;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.kwai.middleware.facerecognition.R;

/**
 * Tells the user, after a refusal, what each refused permission of the face verification page is
 * needed for (the camera for the face check, storage for a document photo).
 */
public class FacePermissionUtils {

    public static void showGrantPermission(Activity activity, String[] permissions) {
        if (activity == null || activity.isFinishing() || permissions == null) {
            return;
        }
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                Toast.makeText(activity, R.string.request_permission_camera_desc, Toast.LENGTH_LONG).show();
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                Toast.makeText(activity, R.string.request_permission_external_storage_desc, Toast.LENGTH_LONG).show();
            }
        }
    }
}
