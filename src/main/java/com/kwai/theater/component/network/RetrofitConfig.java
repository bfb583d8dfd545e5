/*
 * Supplies what RetrofitFactory needs to build a Retrofit instance: Gson, the OkHttp client, the
 * base URL and the execution scheduler. It also provides hooks to wrap each Call and to
 * post-process each resulting Observable.
 */
package com.kwai.theater.component.network;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;

public interface RetrofitConfig {

    /**
     * Source of request headers, URL query parameters, and a JSON body assembled from an API name,
     * a parameter map and a base object.
     */
    interface RequestDecorator {
        @NonNull
        Map<String, String> getHeaders();

        @NonNull
        Map<String, String> getUrlParams();

        @NonNull
        JSONObject buildJsonBody(String api, Map<String, String> params, JSONObject base);
    }

    Observable<?> adaptObservable(Observable<?> observable, Call<Object> call);

    String buildBaseUrl();

    /**
     * The returned Call is the one actually executed and the one handed to adaptObservable.
     */
    Call<Object> buildCall(Call<Object> call);

    OkHttpClient buildClient();

    Gson buildGson();

    Scheduler getExecuteScheduler();
}
