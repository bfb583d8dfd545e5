/*
 * Contract for a face verification service. The caller sets the model file path, then starts
 * verification from an Activity with VerifyParams, and receives the outcome through
 * FaceVerifyCallback.
 */
package com.kwai.android.platform.face.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.android.platform.face.api.listener.FaceVerifyCallback;
import com.kwai.android.platform.face.api.model.VerifyParams;

public interface FaceVerify {

    /**
     * 设置模型文件路径
     */
    void setModelPath(@NonNull String path);


    /**
     * 开始人脸验证
     */
    void startFaceVerify(@NonNull Activity activity, @Nullable FaceVerifyCallback callback, VerifyParams params);

    String getVersionName();
}
