/*
 * Keeps one service per interface class in a HashMap. Adding under an existing class replaces the
 * old entry, and getting a class that was never added returns null.
 */
package com.kwai.theater.api.component.web.service;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DefaultWebViewServiceManager implements WebViewServiceManager {
    @NonNull
    public Map<Class<? extends WebViewService>, WebViewService> mServiceMap = new HashMap<>();

    @Override
    public <T extends WebViewService> void addWebViewService(
            @NonNull Class<T> clazz, @NonNull T service) {
        mServiceMap.put(clazz, service);
    }

    @Override
    public <T extends WebViewService> T getWebViewService(@NonNull Class<T> clazz) {
        // The unchecked cast relies on addWebViewService storing a T under Class<T>.
        return (T) mServiceMap.get(clazz);
    }
}
