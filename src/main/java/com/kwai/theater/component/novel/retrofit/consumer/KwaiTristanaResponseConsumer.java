/*
 * Runs the same URL handling as the error consumer, but for a successful result, and ignores the
 * emitted value. When the call, its request and the request's URL are all present, it reads the
 * URL and builds a copy without its query string. Unlike the error path, it does not check network
 * connectivity first.
 */
package com.kwai.theater.component.novel.retrofit.consumer;

import android.net.Uri;

import com.velbeno.utility.SafetyUriUtil;

import io.reactivex.functions.Consumer;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public final class KwaiTristanaResponseConsumer implements Consumer<Object> {
    @Nullable
    private final Call<Object> call;

    public KwaiTristanaResponseConsumer(@Nullable Call<Object> call) {
        this.call = call;
    }

    @Nullable
    public final Call<Object> getCall() {
        return this.call;
    }

    @Override
    public void accept(@Nullable Object result) {
        // Stays null when there is no call, request or URL, and parseUriFromString then receives
        // null.
        String apiUrl = null;
        Call<Object> currentCall = this.call;
        if (currentCall != null) {
            Request request = currentCall.request();
            if (request != null) {
                HttpUrl url = request.url();
                if (url != null) {
                    apiUrl = url.toString();
                }
            }
        }

        // Builds the request URL without its query; the result is not used further
        Uri uri = SafetyUriUtil.parseUriFromString(apiUrl);
        Uri.Builder builder = null;
        if (uri != null) {
            Uri.Builder uriBuilder = uri.buildUpon();
            if (uriBuilder != null) {
                builder = uriBuilder.clearQuery();
                if (builder != null) {
                    Uri strippedUri = builder.build();
                    if (strippedUri != null) {
                        apiUrl = strippedUri.toString();
                    }
                }
            }
        }
    }
}
