/*
 * Supplies Retrofit settings for face-recognition network calls: the given scheduler is handed to
 * the base config, requests go to one fixed HTTPS host, and no logging interceptor is supplied.
 */
package com.kwai.middleware.facerecognition;

import com.velbeno.retrofit.BaseRetrofitConfig;

import io.reactivex.Scheduler;

import okhttp3.Interceptor;

public class FaceRecognitionRetrofitConfig extends BaseRetrofitConfig {

    private final OnFaceRecognitionListener listener;

    public FaceRecognitionRetrofitConfig(OnFaceRecognitionListener listener, Scheduler scheduler) {
        super(scheduler);
        this.listener = listener;
    }

    @Override
    public Interceptor getLoggingInterceptor() {
        return null;
    }

    @Override
    public String buildBaseUrl() {
        return "https://app.m.kuaishou.com";
    }
}
