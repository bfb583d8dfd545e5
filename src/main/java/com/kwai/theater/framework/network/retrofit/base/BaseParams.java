/*
 * Contract for the headers, URL parameters and body attached to each request; getBodyParams
 * receives the caller's body and returns the body to send.
 */
package com.kwai.theater.framework.network.retrofit.base;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONObject;

public interface BaseParams {

    @NonNull
    Map<String, String> getHeaders();

    @NonNull
    Map<String, String> getUrlParams();

    @NonNull
    JSONObject getBodyParams(String url, Map<String, String> urlParams, JSONObject bodyParams);
}
