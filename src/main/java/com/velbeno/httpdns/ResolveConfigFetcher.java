/*
 * Supplies resolver config as a JsonObject, delivered through a callback.
 */
package com.velbeno.httpdns;

import com.google.gson.JsonObject;

public interface ResolveConfigFetcher {

    interface FetchCallback {
        void onFetchCompletion(JsonObject jsonObject);
    }

    void fetch(FetchCallback callback);
}
