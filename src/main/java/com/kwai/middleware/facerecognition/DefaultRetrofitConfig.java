/*
 * Supplies Retrofit settings with a fixed base URL and no logging interceptor, passing the
 * caller's scheduler to the base class and keeping the listener public.
 */
package com.kwai.middleware.facerecognition;

import com.velbeno.retrofit.BaseRetrofitConfig;

import io.reactivex.Scheduler;

import okhttp3.Interceptor;

public class DefaultRetrofitConfig extends BaseRetrofitConfig {

    public final OnFaceRecognitionListener listener;

    public DefaultRetrofitConfig(OnFaceRecognitionListener listener, Scheduler scheduler) {
        super(scheduler);
        this.listener = listener;
    }

    @Override
    public String buildBaseUrl() {
        return "https://api.example";
    }

    @Override
    public Interceptor getLoggingInterceptor() {
        // Null here means this config supplies no logging interceptor.
        return null;
    }
}
