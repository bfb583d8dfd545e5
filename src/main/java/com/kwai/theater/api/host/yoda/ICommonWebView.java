/*
 * Defines a web view that a caller attaches into a ViewGroup, detaches, reloads and tells about
 * page visibility, with an optional callback for load start, finish and errors.
 */
package com.kwai.theater.api.host.yoda;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ICommonWebView {

    boolean attachView(@NonNull ViewGroup viewGroup, @Nullable LoadingCallback liveLoadingCallback);

    void detachView();

    void onPageVisible();

    void onPageInvisible();

    void reload();

    interface LoadingCallback {
        void onLoadStart();

        void onLoadFinish();

        void onLoadError(int errorCode, String desc, String failingUrl);
    }
}
