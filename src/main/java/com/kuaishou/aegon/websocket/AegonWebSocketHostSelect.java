/*
 * Callback object that AegonWebSocketImpl.setHostSelect registers with the engine as both get-host
 * and switch-host callback.
 */
package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Manage multiple websocket hosts.
 */
@Keep
public interface AegonWebSocketHostSelect {
    @Keep
    boolean switchHost(@NonNull String currentHost, @Nullable String err);

    @Keep
    @Nullable String getHost(@NonNull String idc);
}
