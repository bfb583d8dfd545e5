/*
 * Handles an RxJava error for one network call and ignores the throwable itself. It returns at
 * once when the device has no network. Otherwise it reads the URL of the call's request and builds
 * a copy without its query string. The call is fixed at construction and may be null, in which
 * case no URL is read.
 */
package com.kwai.theater.component.novel.retrofit.consumer;

import android.content.Context;
import android.net.Uri;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.SafetyUriUtil;

import io.reactivex.functions.Consumer;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * The call is held only so its request URL can be read. getCall hands the same instance back.
 */
public final class KwaiTristanaErrorConsumer implements Consumer<Throwable> {
    @Nullable
    private final Call<Object> call;

    public KwaiTristanaErrorConsumer(@Nullable Call<Object> call) {
        this.call = call;
    }

    @Nullable
    public final Call<Object> getCall() {
        return this.call;
    }

    @Override
    public void accept(@Nullable Throwable throwable) {
        Context context = ServiceProvider.getContext();
        // When the device is offline, handling ends here, before any URL is read or rebuilt.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        // Stays null when there is no call, no request or no URL; SafetyUriUtil.parseUriFromString then
        // takes the null.
        String apiUrl = null;
        Call<Object> currentCall = this.call;
        // Every step of the call, request and URL chain is null-checked, so any missing piece
        // stops the lookup instead of throwing.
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
