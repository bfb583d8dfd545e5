/*
 * Callback through which a face verification reports its non-null FaceResponse.
 */
package com.kwai.android.platform.face.api.listener;

import androidx.annotation.NonNull;

import com.kwai.android.platform.face.api.FaceResponse;

public interface FaceVerifyCallback {

    void response(@NonNull FaceResponse result);
}
