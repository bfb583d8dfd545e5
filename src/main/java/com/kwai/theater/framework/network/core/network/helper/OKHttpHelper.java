package com.kwai.theater.framework.network.core.network.helper;

import com.kwai.theater.framework.network.core.network.Networking;

import okhttp3.OkHttpClient;

/**
 * The app's OkHttp clients: each builder starts from the client that {@link Networking} sends
 * through, so it shares its connections and its host resolution (the config answer's addresses).
 */
public class OKHttpHelper {
    public static OkHttpClient.Builder createOkHttpClientBuilder() {
        return Networking.getClient().newBuilder();
    }
}
