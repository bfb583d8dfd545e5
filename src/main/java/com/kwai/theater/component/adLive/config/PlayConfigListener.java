/*
 * Receives the outcome of a start-play fetch: either a usable config or one that carries a live
 * error code.
 */
package com.kwai.theater.component.adLive.config;

import androidx.annotation.NonNull;

import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;

public interface PlayConfigListener {
    void onPlayConfigReady(@NonNull LiveStartPlayConfig result);

    void onPlayConfigError(@NonNull LiveStartPlayConfig result);
}
