package com.kwai.theater.api.component.krn.multitab.listener;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Hears how a tab's page loads: its errors and its named events.
 */
public interface TabLoadListener {
    void onError(@Nullable View view, @Nullable Throwable error, @Nullable Object extra);

    void onEvent(@Nullable String event);

    boolean isAvailable();
}
